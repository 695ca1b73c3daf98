/*
 * Lists external device entries and picks each row's label and icon from the item's numeric type.
 * Six type values map to fixed string and drawable resources, and any other value falls back to a
 * medical-kit label joined with the item's own name and a pill-box icon. The Context passed in is
 * used both for resource lookups and for Glide.
 */
package com.evsaza.provistacare.ui.external.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.external.model.ExternalModel;

/**
 * 第三放设备列表数据
 */
public class ExternalAdapter extends BaseQuickAdapter<ExternalModel.DataBean, BaseViewHolder> {
    /**
     * The caller's Context is assigned to the inherited mContext field here, so convert can read
     * resources through it.
     */
    public ExternalAdapter(Context mContext) {
        super(R.layout.adapter_external_item);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExternalModel.DataBean item) {
        // Types 6 and 8 share one drawable but get different labels. A type outside this chain,
        // such as 1 or 3, lands in the final else branch.
        if (item.getType() == 0) {
            helper.setText(R.id.tv_externalName, mContext.getResources().getString(R.string.biolight_thermometer));
            // The drawable is resolved from resources first and then handed to Glide, which puts
            // it into the row's ImageView.
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.icon_external_blt_twj)).into((ImageView) helper.getView(R.id.iv_externalImage));
        } else if (item.getType() == 2) {
            helper.setText(R.id.tv_externalName, mContext.getResources().getString(R.string.biolight_sphygmomanometer));
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.icon_external_blt_xyj)).into((ImageView) helper.getView(R.id.iv_externalImage));
        } else if (item.getType() == 4) {
            helper.setText(R.id.tv_externalName, mContext.getResources().getString(R.string.biolight_oximeter));
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.icon_external_blt_xyy)).into((ImageView) helper.getView(R.id.iv_externalImage));
        } else if (item.getType() == 6) {
            helper.setText(R.id.tv_externalName, mContext.getResources().getString(R.string.omron_sphygmomanometer));
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.icon_external_oml_xyj)).into((ImageView) helper.getView(R.id.iv_externalImage));
        } else if (item.getType() == 8) {
            helper.setText(R.id.tv_externalName, mContext.getResources().getString(R.string.bioland_Sphygmomanometer));
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.icon_external_oml_xyj)).into((ImageView) helper.getView(R.id.iv_externalImage));
        } else if (item.getType() == 9) {
            helper.setText(R.id.tv_externalName, mContext.getResources().getString(R.string.bioland_BloodGlucoseMeter));
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.icon_external_xty)).into((ImageView) helper.getView(R.id.iv_externalImage));
        } else {
            // For example, an item of type 5 named "A" is labelled with the medical-kit string
            // followed by "_A".
            helper.setText(R.id.tv_externalName, mContext.getResources().getString(R.string.mk_medical_kit) + "_" + item.getName());
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.icon_external_pill_box)).into((ImageView) helper.getView(R.id.iv_externalImage));
        }
    }
}
