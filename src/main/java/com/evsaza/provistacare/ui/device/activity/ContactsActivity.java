/*
 * Shows the contacts linked to the currently bound device and lets the user act on them according
 * to their role number for that device. The list comes from a JSON POST with the login token and
 * device id. Row clicks open the edit screen and long presses offer deletion. A row's child view
 * opens a popup to take or pick a photo, which is cropped and then uploaded as that contact's
 * picture. attentionId and targetUri carry state across the separate activity results and are kept
 * in the saved instance state. A successful delete or upload, and every restart, reloads the whole
 * list and builds a new adapter.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.device.adapter.ContactsAdapter;
import com.evsaza.provistacare.ui.device.model.ContactsModel;
import com.evsaza.provistacare.ui.device.model.DeleteContactsModel;
import com.evsaza.provistacare.ui.mine.model.UploadHeadImageModel;
import com.evsaza.provistacare.utils.SpacesItemDecoration;
import com.evsaza.provistacare.utils.UCropHelper;
import com.evsaza.provistacare.utils.UriUtils;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class ContactsActivity extends BaseActivity {

    /**
     * Built on the first showSpecWindow call and reused afterwards, so its click listeners are set
     * only once.
     */
    private PopupWindow changeHeadImageWindow;
    /**
     * Uri of the MediaStore entry the camera writes into; onActivityResult crops it for request
     * 14.
     */
    private Uri targetUri;
    private String destinationFileName;
    private View changeHeadImageView;
    /**
     * Role number read once in onCreate; the list listeners compare against this copy.
     */
    private int userType;
    /**
     * Id of the contact whose picture is being changed; set when a row's child view is tapped and
     * read again after cropping finishes.
     */
    private String attentionId;
    private ContactsAdapter adapter;
    private String deviceId;
    /**
     * Copy of the last successful response's rows, handed to the adapter.
     */
    private List<ContactsModel.DataBean> listData;

    /**
     * Assigned by ContactsActivity_ViewBinding, so the bound fields must not be private.
     */
    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    @BindView(R.id.rl_addContacts)
    RelativeLayout addContacts;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_contacts;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target and the chosen contact id if the activity was recreated while
        // the camera, gallery or crop screen was in front. Otherwise onActivityResult would see
        // nulls.
        if (savedInstanceState != null) {
            targetUri = savedInstanceState.getParcelable("targetUri");
            attentionId = savedInstanceState.getString("attentionId");
        }
        myTitleBar.showBackButton(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Device id and role are cached here; initViews and the child-click listener read the role
        // from the manager again instead of using the field.
        deviceId = BindDeviceManager.getInstance().getDeviceId(this);
        userType = BindDeviceManager.getInstance().getUserType(this);
        Log.d("ContactsActivity", "userType------>" + BindDeviceManager.getInstance().getChosenDevicePosition(this));
        initViews();
    }

    private void initViews() {
        // Roles below 3 may add contacts. INVISIBLE keeps the button's layout space, unlike GONE.
        if (BindDeviceManager.getInstance().getUserType(this) < 3) {
            addContacts.setVisibility(View.VISIBLE);
            addContacts.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ContactsActivity.this, AddContactsActivity.class));
                }
            });
        } else {
            addContacts.setVisibility(View.INVISIBLE);
        }

        // First load of the list; onRestart repeats the same call.
        getAttentionUser(LoginManager.getInstance().getToken(this), deviceId);

    }

    private void getAttentionUser(String token, String deviceId) {
        String URL = APIs.getHostApiUrl() + APIs.GET_ALL_CONTACTS;

        // The map serialises to one JSON object with the keys token and deviceId, sent as the raw
        // request body.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);

        Gson gson = new Gson();
        String param = gson.toJson(map);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(URL)
                .mediaType(MEDIA_TYPE_MARKDOWN)
                .content(param)
                .build()
                .execute(new ResultCallback<ContactsModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Pairs with onBefore so the progress dialog opened for this request is
                        // closed on success and on failure.
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or parsing failures are only logged; the list on screen stays as
                        // it was.
                        Log.d("ContactsModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(ContactsModel model, int id) {
                        Log.d("ContactsModel", "onResponse------>" + model.getCode());
                        // Code 11 is the success value here; any other code leaves the current
                        // list and adapter untouched.
                        if (model.getCode() == 11) {
                            // A new list and adapter replace the old ones on each successful load,
                            // so listeners from the previous response are dropped with their
                            // adapter.
                            listData = new ArrayList<>();
                            listData.addAll(model.getData());

                            adapter = new ContactsAdapter(listData, ContactsActivity.this);
                            recyclerView.setAdapter(adapter);
                            // Listeners index model.getData() from the response that built this
                            // adapter; listData copies the same rows, so positions match.
                            // Long-press rules by signed-in role: 1 may delete any row with type
                            // above 1. 2 may delete any row except types 1 and 2. Other roles get
                            // only a message. For example, role 2 on a type 3 row opens the
                            // confirm dialog, while role 2 on a type 2 row shows
                            // unable_to_delete_administrator. For role 1, a row type below 1
                            // matches no branch and nothing happens.
                            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (userType == 1) {
                                        if (model.getData().get(position).getDeviceUserType() == 1) {
                                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.unable_to_delete_super_administrator), Toast.LENGTH_SHORT).show();
                                        } else if (model.getData().get(position).getDeviceUserType() > 1) {
                                            showDeleteContacts(model.getData().get(position));
                                        }
                                    } else if (userType == 2) {
                                        if (model.getData().get(position).getDeviceUserType() == 1) {
                                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.unable_to_delete_super_administrator), Toast.LENGTH_SHORT).show();
                                        } else if (model.getData().get(position).getDeviceUserType() == 2) {
                                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.unable_to_delete_administrator), Toast.LENGTH_SHORT).show();
                                        } else {
                                            showDeleteContacts(model.getData().get(position));
                                        }
                                    } else {
                                        if (model.getData().get(position).getDeviceUserType() == 1) {
                                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.unable_to_delete_super_administrator), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.unable_to_delete), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // Returning true reports the long press as handled for every
                                    // row, whichever branch ran.
                                    return true;
                                }
                            });
                            // Click rules: role 1 opens the editor for every row, since all four
                            // branches are the same. Role 2 edits any row except types 1 and 2,
                            // which get cannot_use_this_feature_1. Any other role only sees a
                            // message: _1 for types 1 and 2, _2 for the rest.
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (userType == 1) {
                                        if (model.getData().get(position).getDeviceUserType() == 1) {
                                            startToEdit(model, position);
                                        } else if (model.getData().get(position).getDeviceUserType() == 2) {
                                            startToEdit(model, position);
                                        } else if (model.getData().get(position).getDeviceUserType() == 3) {
                                            startToEdit(model, position);
                                        } else {
                                            startToEdit(model, position);
                                        }
                                    } else if (userType == 2) {
                                        if (model.getData().get(position).getDeviceUserType() == 1) {
                                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.cannot_use_this_feature_1), Toast.LENGTH_SHORT).show();
                                        } else if (model.getData().get(position).getDeviceUserType() == 2) {
                                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.cannot_use_this_feature_1), Toast.LENGTH_SHORT).show();
                                        } else if (model.getData().get(position).getDeviceUserType() == 3) {
                                            startToEdit(model, position);
                                        } else {
                                            startToEdit(model, position);
                                        }
                                    } else {
                                        if (model.getData().get(position).getDeviceUserType() == 1) {
                                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.cannot_use_this_feature_1), Toast.LENGTH_SHORT).show();
                                        } else if (model.getData().get(position).getDeviceUserType() == 2) {
                                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.cannot_use_this_feature_1), Toast.LENGTH_SHORT).show();
                                        } else if (model.getData().get(position).getDeviceUserType() == 3) {
                                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.cannot_use_this_feature_2), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.cannot_use_this_feature_2), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Stored before the popup opens because the upload after
                                    // camera or gallery and crop happens in a later
                                    // onActivityResult. That upload reads the id from this field.
                                    attentionId = model.getData().get(position).getAttentionId();
                                    // Role 1 may change any row's picture, role 2 any row except
                                    // type 1, and higher roles none.
                                    if (BindDeviceManager.getInstance().getUserType(ContactsActivity.this) < 3) {
                                        if (BindDeviceManager.getInstance().getUserType(ContactsActivity.this) == 1) {
                                            showSpecWindow();
                                        } else {
                                            if (model.getData().get(position).getDeviceUserType() == 1) {
                                                Toast.makeText(ContactsActivity.this, getResources().getString(R.string.cannot_use_this_feature_1), Toast.LENGTH_SHORT).show();
                                            } else {
                                                showSpecWindow();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(ContactsActivity.this, getResources().getString(R.string.cannot_use_this_feature_2), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Copies the tapped row's fields from the response into extras; renaming a key here changes
     * what reaches EditContactsActivity under that name.
     */
    private void startToEdit(ContactsModel model, int position) {
        Intent intent = new Intent(this, EditContactsActivity.class);
        intent.putExtra("deviceUserRole", model.getData().get(position).getDeviceUserType());
        intent.putExtra("phoneCode", model.getData().get(position).getPhoneCode());
        intent.putExtra("phone", model.getData().get(position).getPhone());
        intent.putExtra("isSOS", model.getData().get(position).isIsSOS());
        intent.putExtra("SOSOrder", model.getData().get(position).getSosOrder());
        intent.putExtra("relationName", model.getData().get(position).getRelationName());
        intent.putExtra("attentionId", model.getData().get(position).getAttentionId());
        intent.putExtra("phoneCode", model.getData().get(position).getPhoneCode());
        startActivity(intent);
    }

    /**
     * Sends token and attentionId as a JSON body. A success toast is followed by a full reload so
     * the list matches the server; other codes show delete_failure, and network errors are only
     * logged.
     */
    private void deleteContacts(String token, String attentionId) {
        String URL = APIs.getHostApiUrl() + APIs.DELETE_CONTACTS;

        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("attentionId", attentionId);

        Gson gson = new Gson();
        String param = gson.toJson(map);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(URL)
                .mediaType(MEDIA_TYPE_MARKDOWN)
                .content(param)
                .build()
                .execute(new ResultCallback<DeleteContactsModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("DeleteContactsModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(DeleteContactsModel model, int id) {
                        Log.d("DeleteContactsModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.delete_successful), Toast.LENGTH_SHORT).show();
                            // Dropping these references is followed at once by getAttentionUser,
                            // which assigns new ones on success. Until then the RecyclerView keeps
                            // showing its current adapter.
                            if (adapter != null) {
                                adapter = null;
                            }
                            if (listData != null) {
                                listData = null;
                            }
                            // Reload uses the device id cached in onCreate.
                            getAttentionUser(LoginManager.getInstance().getToken(ContactsActivity.this), deviceId);
                        } else {
                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadHeadImage(String token, String attentionId, Uri targetUri) {
        String URL = APIs.getHostApiUrl() + APIs.UPLOAD_CONTACTS_HEAD_IMAGE;

        HashMap<String, String> params = new HashMap<>();
        params.put("Id", attentionId);
        params.put("token", token);

        Map<String, String> headers = new HashMap<String, String>();

        OkHttpUtils.post().params(params).headers(headers)
                .addFile("", "header" + ".jpg", new File(UriUtils.getPath(this, targetUri)))
                .url(URL)
                .build()
                .execute(new ResultCallback<UploadHeadImageModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("UploadHeadImageModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(UploadHeadImageModel model, int id) {
                        Log.d("UploadHeadImageModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            if (adapter != null) {
                                adapter = null;
                            }
                            if (listData != null) {
                                listData = null;
                            }
                            getAttentionUser(token, BindDeviceManager.getInstance().getDeviceId(ContactsActivity.this));
                        } else {
                            Toast.makeText(ContactsActivity.this, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The message is the are_you_sure_delete text, the contact's relation name, then call_now_2.
     * Only the confirm button deletes, using this row's attentionId. Cancel just closes the
     * dialog.
     */
    private void showDeleteContacts(ContactsModel.DataBean model) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this)
                .setTitle(getString(R.string.warm_reminder))
                .setMessage(getResources().getString(R.string.are_you_sure_delete) + model.getRelationName() + getResources().getString(R.string.call_now_2));
        builder.setConfrimButton(getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteContacts(LoginManager.getInstance().getToken(ContactsActivity.this), model.getAttentionId());
                dialog.dismiss();
            }
        });
        builder.setCancelButton(getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Offers camera, gallery or cancel in a popup. After the first call the same window and view
     * are shown again without being rebuilt.
     */
    private void showSpecWindow() {
        if (changeHeadImageWindow == null) {
            changeHeadImageView = LayoutInflater.from(this).inflate(R.layout.spec_popwindow_item, null);
            // Fills the screen, and the final true makes the popup focusable so it takes key and
            // touch input.
            changeHeadImageWindow = new PopupWindow(changeHeadImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            changeHeadImageWindow.setAnimationStyle(R.style.AlphaAnimation);
            changeHeadImageWindow.setTouchable(true);
            changeHeadImageWindow.setOutsideTouchable(true);
            // A translucent black background darkens the screen behind the choices, and having a
            // background lets outside touches dismiss the popup.
            changeHeadImageWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            changeHeadImageWindow.update();

            TextView camera = changeHeadImageView.findViewById(R.id.tv_camera);
            TextView photoAlbum = changeHeadImageView.findViewById(R.id.tv_photoAlbum);
            TextView cancel = changeHeadImageView.findViewById(R.id.tv_cancel);

            //拍照
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the camera with request code 14; the popup is dismissed only after
                    // the intent is sent.
                    openCameraImage(ContactsActivity.this);
                    changeHeadImageWindow.dismiss();
                }

            });
            //从相册中选择
            photoAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery result comes back under request code 15 with the picked image's
                    // Uri in the result data.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 15);
                    changeHeadImageWindow.dismiss();
                }
            });
            //取消
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeHeadImageWindow.dismiss();
                }
            });
        }
        // Anchored to the bottom center; with MATCH_PARENT size it covers the whole window.
        changeHeadImageWindow.showAtLocation(changeHeadImageView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes form a chain. 14 (camera) crops targetUri, 15 (gallery) crops the picked
        // Uri, and the crop result uploads the image for attentionId. For example: a photo is
        // taken, then 14 comes back with RESULT_OK, then handleCropResult(targetUri) runs, then
        // REQUEST_CROP comes back with RESULT_OK, then uploadHeadImage runs with the crop output.
        // Codes 14 and 15 must stay distinct from UCrop.REQUEST_CROP. Cancelled results fall
        // through without any message.
        switch (requestCode) {
            case 14:
                if (resultCode == RESULT_OK) {
                    // The camera wrote into targetUri, so that Uri, not the result intent, is
                    // cropped. This relies on targetUri surviving recreation via the saved state.
                    UCropHelper.handleCropResult(targetUri, ContactsActivity.this, 1, 1);
                }
                break;
            case 15:
                if (resultCode == RESULT_OK) {
                    UCropHelper.handleCropResult(data.getData(), ContactsActivity.this, 1, 1);
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    uploadHeadImage(LoginManager.getInstance().getToken(this), attentionId, resultUri);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    Log.d("ContactsActivity", "crop error------" + UCrop.getError(data));
                    Toast.makeText(ContactsActivity.this, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Called for every request code, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开照相机
     */
    public void openCameraImage(final Context mContext) {
        // Creates the MediaStore entry first and passes it as EXTRA_OUTPUT so the full-size photo
        // lands there. The Uri is kept in the field because onActivityResult for code 14 needs it.
        targetUri = createImagePathUri(mContext);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
        startActivityForResult(intent, 14);
    }

    /**
     * Inserts an empty JPEG row into MediaStore and returns its Uri, or whatever insert returns if
     * it fails. The display name is the current time in the pattern yyyyMMdd_HHmmss, so two calls
     * in the same second get the same name. DATE_TAKEN holds the same instant in milliseconds.
     */
    public static Uri createImagePathUri(Context mContext) {
        Uri imageFilePath = null;
        String status = Environment.getExternalStorageState();
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String imageName = timeFormatter.format(new Date(time));
        // ContentValues是我们希望这条记录被创建时包含的数据信息
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // The external images volume is used when shared storage is mounted; otherwise the row
        // goes to the internal images volume.
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
            imageFilePath = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            imageFilePath = mContext.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
        return imageFilePath;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity comes back from being stopped. That covers returning from
        // the add and edit screens, and also from the camera or gallery.
        getAttentionUser(LoginManager.getInstance().getToken(this), deviceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore them if the activity is recreated during the camera,
        // gallery or crop round trip.
        outState.putParcelable("targetUri", targetUri);
        outState.putString("attentionId", attentionId);
    }
}
