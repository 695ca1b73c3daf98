/*
 * Marker popup that shows the record behind a highlighted chart point. The constructor inflates
 * the mark_view layout and keeps the readings list and the chart kind. The chart then calls
 * refreshContent with the touched entry, which picks the list item whose index equals the entry's
 * x and fills the date and value text views. It also calls getOffset, which places the popup above
 * the point. Items are found by position, so the list order must match the x values the chart was
 * built with.
 */
package com.evsaza.provistacare.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.external.model.BiolightSphygmomanometerModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("ViewConstructor")
public class LineChartMarkView extends MarkerView {

    private TextView tvDate;
    private TextView tvValue_1;
    private TextView tvValue_2;

    private Context mContext;

    /**
     * List index i must correspond to chart x value i, and only indices 0 to 6 are ever read.
     */
    private List<BiolightSphygmomanometerModel.DataBean> list;

    private IAxisValueFormatter xAxisValueFormatter;

    /**
     * Value 1 shows both the SBP and DBP lines; any other value hides the second line and shows
     * heart rate.
     */
    private int whichChart ; //1 血压图  其他 心率图

    DecimalFormat df = new DecimalFormat(".00");

    /**使用 mark_view 布局的 markerview
     * @param context
     */
    public LineChartMarkView(Context context,IAxisValueFormatter xAxisValueFormatter, List<BiolightSphygmomanometerModel.DataBean> list,int whichChart) {
        // The parent inflates mark_view into this view, so the findViewById calls below work only
        // after this call.
        super(context, R.layout.mark_view);

        mContext = context;
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.list = list;
        this.whichChart = whichChart ;

        tvDate = findViewById(R.id.tv_date);
        tvValue_1 = findViewById(R.id.tv_data_1);
        tvValue_2 = findViewById(R.id.tv_data_2);
    }

    @SuppressLint("SetTextI18n")
    @Override /**让Content 显示第EntryIndex个Entry的Y的值或者内容*/
    public void refreshContent(Entry e, Highlight highlight) {
        // The chain compares x exactly with 6 down to 0, so only whole x values from 0 to 6 fill
        // the views. For example, x = 3 shows the item at index 3, provided the list has at least
        // 4 items.
        if (e.getX()==6f){
            Log.d("refreshContent", "onResponse------>" + e.getX());
            // If the list is too short, nothing is set and the views keep what the previous
            // highlight wrote.
            if (list.size()>=7){
                tvDate.setText(testSimpleDateFormat(list.get(6).getAddTime()));
                // Both branches set the second line's visibility on every refresh, so it never
                // depends on the layout default or an earlier call.
                if (whichChart ==1){
                    tvValue_2.setVisibility(View.VISIBLE);
                    tvValue_1.setText("SBP : "+list.get(6).getSBP());
                    tvValue_2.setText("DBP : "+list.get(6).getDBP());
                }else {
                    tvValue_2.setVisibility(View.GONE);
                    // The label comes from the heart_rate string resource, so it follows the
                    // device language.
                    tvValue_1.setText(mContext.getResources().getString(R.string.heart_rate)+":"+list.get(6).getHeartrate());
                }
            }
        }else if (e.getX()==5f){
            Log.d("refreshContent", "onResponse------>" + e.getX());
            if (list.size()>=6){
                tvDate.setText(testSimpleDateFormat(list.get(5).getAddTime()));
                if (whichChart ==1){
                    tvValue_2.setVisibility(View.VISIBLE);
                    tvValue_1.setText("SBP : "+list.get(5).getSBP());
                    tvValue_2.setText("DBP : "+list.get(5).getDBP());
                }else {
                    tvValue_2.setVisibility(View.GONE);
                    tvValue_1.setText(mContext.getResources().getString(R.string.heart_rate)+":"+list.get(5).getHeartrate());
                }
            }
        }
        else if (e.getX()==4f){
            Log.d("refreshContent", "onResponse------>" + e.getX());
            if (list.size()>=5){
                tvDate.setText(testSimpleDateFormat(list.get(4).getAddTime()));
                if (whichChart ==1){
                    tvValue_2.setVisibility(View.VISIBLE);
                    tvValue_1.setText("SBP : "+list.get(4).getSBP());
                    tvValue_2.setText("DBP : "+list.get(4).getDBP());
                }else {
                    tvValue_2.setVisibility(View.GONE);
                    tvValue_1.setText(mContext.getResources().getString(R.string.heart_rate)+":"+list.get(4).getHeartrate());
                }
            }
        }
        else if (e.getX()==3f){
            Log.d("refreshContent", "onResponse------>" + e.getX());
            if (list.size()>=4){
                tvDate.setText(testSimpleDateFormat(list.get(3).getAddTime()));
                if (whichChart ==1){
                    tvValue_2.setVisibility(View.VISIBLE);
                    tvValue_1.setText("SBP : "+list.get(3).getSBP());
                    tvValue_2.setText("DBP : "+list.get(3).getDBP());
                }else {
                    tvValue_2.setVisibility(View.GONE);
                    tvValue_1.setText(mContext.getResources().getString(R.string.heart_rate)+":"+list.get(3).getHeartrate());
                }
            }
        }
        else if (e.getX()==2f){
            Log.d("refreshContent", "onResponse------>" + e.getX());
            if (list.size()>=3){
                tvDate.setText(testSimpleDateFormat(list.get(2).getAddTime()));
                if (whichChart ==1){
                    tvValue_2.setVisibility(View.VISIBLE);
                    tvValue_1.setText("SBP : "+list.get(2).getSBP());
                    tvValue_2.setText("DBP : "+list.get(2).getDBP());
                }else {
                    tvValue_2.setVisibility(View.GONE);
                    tvValue_1.setText(mContext.getResources().getString(R.string.heart_rate)+":"+list.get(2).getHeartrate());
                }
            }
        }
        else if (e.getX()==1f){
            Log.d("refreshContent", "onResponse------>" + e.getX());
            if (list.size()>=2){
                tvDate.setText(testSimpleDateFormat(list.get(1).getAddTime()));
                if (whichChart ==1){
                    tvValue_2.setVisibility(View.VISIBLE);
                    tvValue_1.setText("SBP : "+list.get(1).getSBP());
                    tvValue_2.setText("DBP : "+list.get(1).getDBP());
                }else {
                    tvValue_2.setVisibility(View.GONE);
                    tvValue_1.setText(mContext.getResources().getString(R.string.heart_rate)+":"+list.get(1).getHeartrate());
                }
            }
        }
        else if (e.getX()==0f){
            Log.d("refreshContent", "onResponse------>" + e.getX());
            if (list.size()>=1){
                tvDate.setText(testSimpleDateFormat(list.get(0).getAddTime()));
                if (whichChart ==1){
                    tvValue_2.setVisibility(View.VISIBLE);
                    tvValue_1.setText("SBP : "+list.get(0).getSBP());
                    tvValue_2.setText("DBP : "+list.get(0).getDBP());
                }else {
                    tvValue_2.setVisibility(View.GONE);
                    tvValue_1.setText(mContext.getResources().getString(R.string.heart_rate)+":"+list.get(0).getHeartrate());
                }
            }
        }else {
            // Any other x, such as a fraction or a value above 6, is only logged, and the previous
            // text stays.
            Log.d("refreshContent", "onResponse------>" + e.getX());
        }
        // The parent is called last so it measures and lays out the marker with the new text.
        super.refreshContent(e, highlight);
    }

    /**
     * Turns a timestamp with milliseconds and a zone offset into a plain date and time. If parsing
     * fails, it prints the stack trace and returns the input unchanged, so a malformed value is
     * shown exactly as received.
     */
    private String testSimpleDateFormat(String val) {
        Date date=null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");
        try {
            date = format.parse(val);
        } catch (Exception e) {
            e.printStackTrace();
            return val;
        }
        // The output formatter uses the device's default time zone, so the shown time is converted
        // from the parsed offset.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**设置Marker的位置<br /><br />
     *  这里我居中 在图标正上
     */
    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width and up by the full height centers the popup above the
        // point. For example, a 200 by 80 marker gets the offset (-100, -80).
        return new MPPointF(-(getWidth()/2), -getHeight());
    }
}
