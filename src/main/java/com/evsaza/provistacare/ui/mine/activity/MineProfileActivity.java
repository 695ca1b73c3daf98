/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and country. On creation
 * it restores the camera target URI, then fetches the profile from the server and fills the labels
 * from the response. The avatar path runs from a bottom popup to the camera or gallery, then
 * through UCropHelper; a UCrop result is shown and uploaded. The nickname path runs from a centred
 * popup to changeNickName. Gender and country open other activities for a result, and several
 * edits end with another profile fetch, so the screen reflects what the server holds.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.mine.model.ChangeUserNickNameModel;
import com.evsaza.provistacare.ui.mine.model.GetUserInformationModel;
import com.evsaza.provistacare.ui.mine.model.UploadHeadImageModel;
import com.evsaza.provistacare.utils.UCropHelper;
import com.evsaza.provistacare.utils.UriUtils;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class MineProfileActivity extends BaseActivity {
    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;


    @BindView(R.id.civ_headImage)
    CircleImageView headImage;


    @BindView(R.id.ll_changeHeadImage)
    LinearLayout changeHeadImage;

    @BindView(R.id.ll_nickName)
    LinearLayout nickNameLayout;

    @BindView(R.id.ll_chooseGender)
    LinearLayout chooseGender;

    @BindView(R.id.ll_chooseCountry)
    LinearLayout chooseCountry;

    @BindView(R.id.tv_nickName)
    TextView nickName;

    @BindView(R.id.tv_gender)
    TextView gender;


    /**
     * Both popups and their root views are built lazily on first use and then reused, so their
     * listeners are attached only once.
     */
    private PopupWindow changeHeadImageWindow;
    private View changeHeadImageView;

    private PopupWindow changeNickNameWindow;
    private View changeNickNameView;

    @BindView(R.id.tv_countryName)
    TextView countryName;

    private int position = 36;
    private String destinationFileName = "SampleCropImage.jpg";

    private Bitmap head;

    /**
     * Content URI the camera writes into. It is read when request 14 returns, so it must survive
     * activity recreation; that is why it is saved and restored.
     */
    private Uri targetUri;

    /**
     * Name from the launching intent's "userName" extra; it only prefills the nickname popup.
     */
    private String userName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_profile;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the URI saved in onSaveInstanceState, so a camera result can still be matched
        // after the activity was recreated.
        if (savedInstanceState != null) {
            targetUri = savedInstanceState.getParcelable("targetUri");
        }
        myTitleBar.showBackButton(true);
        initViews();
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        // Profile labels stay empty until this request answers; the token and user id come from
        // LoginManager.
        getUserInformation(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may run while this activity is destroyed. Without this, a recreated
        // activity would have a null targetUri, request 14 would hand null to UCropHelper, and the
        // inserted entry could not be deleted.
        outState.putParcelable("targetUri", targetUri);
    }

    private void initViews() {
        // Request codes used in this class: 14 camera, 15 gallery, 19 country, 20 gender;
        // onActivityResult dispatches on them.
        changeHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is reset to the current epoch time in milliseconds plus ".jpg" each
                // time the avatar menu opens; for example, 1234 ms gives "1234.jpg".
                destinationFileName = System.currentTimeMillis() + ".jpg";
                showSpecWindow();
            }
        });
        nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNickNameWindow();
            }
        });
        chooseGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MineProfileActivity.this, GenderActivity.class);
                intent.putExtra("Activity", "MineProfileActivity");
                // The gender and country screens receive "Activity" = "MineProfileActivity", and
                // their replies are read under request codes 20 and 19.
                startActivityForResult(intent, 20);
            }
        });
        chooseCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MineProfileActivity.this, ChooseCountryOrRegionActivity.class);
                intent.putExtra("Activity", "MineProfileActivity");
                startActivityForResult(intent, 19);
            }
        });
    }


    /**
     * Posts the cropped image as multipart form data with userId and token fields. The file part
     * has an empty field name and the file name header.jpg, and its path comes from
     * UriUtils.getPath. The annotation requires API 19 or later, and onActivityResult carries the
     * same annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadHeadImage(String token, String userId, Uri uri) {
        String uploadHeadImageUrl = APIs.getHostApiUrl() + APIs.UPLOAD_HEAD_IMAGE;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        Map<String, String> headers = new HashMap<>();
        OkHttpUtils.post().params(params).headers(headers).
                addFile("", "header.jpg", new File(UriUtils.getPath(this, uri))).url(uploadHeadImageUrl).
                build().execute(new ResultCallback<UploadHeadImageModel>() {
            // onBefore shows the progress dialog and onAfter hides it, bracketing the request; all
            // three requests in this class use the same pairing.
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
                // Failures are logged and reported, and the profile is fetched again so the
                // avatar shows what the server stored.
                Log.d("UploadHeadImageModel", "onError------" + e);
                Toast.makeText(MineProfileActivity.this, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                getUserInformation(LoginManager.getInstance().getToken(MineProfileActivity.this), LoginManager.getInstance().getUserId(MineProfileActivity.this));
            }

            @Override
            public void onResponse(UploadHeadImageModel response, int id) {
                Log.d("UploadHeadImageModel", "onResponse------>" + response.getCode());
                // Only code 11 counts as success. Any other code shows the failure toast, but
                // unlike onError it does not refetch, so the locally shown avatar stays on screen.
                if (response.getCode() == 11) {
                    Toast.makeText(MineProfileActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MineProfileActivity.this, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends userId, token and userName as one JSON object that Gson builds from the map, for
     * example {"userId":"7","token":"t","userName":"Ann"}. Key order follows HashMap iteration and
     * is not fixed.
     */
    private void changeNickName(String token, String userId, String username) {
        String changeUserNickNameUrl = APIs.getHostApiUrl() + APIs.CHANGE_USER_NICKNAME;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        params.put("userName", username);
        Gson gson = new Gson();
        String jsonString = gson.toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(changeUserNickNameUrl)
                .mediaType(mediaType)
                .content(jsonString)
                .build()
                .execute(new ResultCallback<ChangeUserNickNameModel>() {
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
                        // A transport error is only logged; no toast is shown and the nickname
                        // label keeps its old text.
                        Log.d("ChangeUserNickNameModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(ChangeUserNickNameModel response, int id) {
                        Log.d("ChangeUserNickNameModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Toast.makeText(MineProfileActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            // The label is not set from the typed text; a new profile fetch
                            // refreshes it from the server's copy.
                            getUserInformation(LoginManager.getInstance().getToken(MineProfileActivity.this), LoginManager.getInstance().getUserId(MineProfileActivity.this));
                        } else {
                            Toast.makeText(MineProfileActivity.this, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts userId and token as JSON. On code 11 it fills gender, country, nickname and avatar
     * from the response data. Other codes and errors change no view; they only produce a log line.
     */
    private void getUserInformation(String token, String userId) {
        String getUserInformationUrl = APIs.getHostApiUrl() + APIs.GET_USER_INFORMATION;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        Gson gson = new Gson();
        String jsonString = gson.toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(getUserInformationUrl)
                .mediaType(mediaType)
                .content(jsonString)
                .build()
                .execute(new ResultCallback<GetUserInformationModel>() {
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
                        Log.d("GetUserInformationModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetUserInformationModel response, int id) {
                        Log.d("GetUserInformationModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            // Sex 1 maps to male and 2 to female; any other value, such as 0,
                            // blanks the label.
                            if (response.getData().getSex() == 1) {
                                gender.setText(getResources().getString(R.string.male));
                            } else if (response.getData().getSex() == 2) {
                                gender.setText(getResources().getString(R.string.female));
                            } else {
                                gender.setText("");
                            }

                            countryName.setText(response.getData().getCountry());
                            nickName.setText(response.getData().getUserName());
                            // A null or an empty imgUrl both fall back to the bundled default
                            // icon; only a non-empty URL is loaded with Glide.
                            if (response.getData().getImgUrl() == null) {
                                headImage.setImageResource(R.drawable.icon_user_main);
                            } else {
                                if (response.getData().getImgUrl().equals("")) {
                                    headImage.setImageResource(R.drawable.icon_user_main);
                                } else {
                                    Glide.with(MineProfileActivity.this).load(response.getData().getImgUrl()).into(headImage);
                                }
                            }

                        }
                    }
                });
    }


    /**
     * Full-screen, focusable popup with a black backdrop at alpha 0x66 (102 of 255, about 40%),
     * shown at the bottom centre. Camera goes through openCameraImage (request 14) and Album
     * through ACTION_PICK (request 15). Each option dismisses the popup after starting its
     * activity.
     */
    private void showSpecWindow() {
        if (changeHeadImageWindow == null) {
            changeHeadImageView = LayoutInflater.from(this).inflate(R.layout.spec_popwindow_item, null);
            changeHeadImageWindow = new PopupWindow(changeHeadImageView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            changeHeadImageWindow.setAnimationStyle(R.style.AlphaAnimation);
            changeHeadImageWindow.setTouchable(true);
            changeHeadImageWindow.setOutsideTouchable(true);
            changeHeadImageWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            changeHeadImageWindow.update();
            TextView tvCamera = changeHeadImageView.findViewById(R.id.tv_camera);
            TextView tvPhotoAlbum = changeHeadImageView.findViewById(R.id.tv_photoAlbum);
            TextView tvCancel = changeHeadImageView.findViewById(R.id.tv_cancel);
            tvCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCameraImage(MineProfileActivity.this);
                    changeHeadImageWindow.dismiss();
                }
            });
            tvPhotoAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 15);
                    changeHeadImageWindow.dismiss();

                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeHeadImageWindow.dismiss();
                }
            });

        }
        changeHeadImageWindow.showAtLocation(changeHeadImageView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Centred popup with an EditText prefilled from userName and the cursor placed at the end.
     * Because the popup is built only once, later openings show whatever text was left in the
     * field, not the current nickname. Confirm sends the text as it is; empty text is not filtered
     * here.
     */
    private void showNickNameWindow() {
        if (changeNickNameWindow == null) {
            changeNickNameView = LayoutInflater.from(this).inflate(R.layout.nick_name_popwindow_item, null);
            changeNickNameWindow = new PopupWindow(changeNickNameView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            changeNickNameWindow.setAnimationStyle(R.style.AlphaAnimation);
            changeNickNameWindow.setTouchable(true);
            changeNickNameWindow.setOutsideTouchable(true);
            changeNickNameWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            changeNickNameWindow.update();
            EditText etChangeUserName = changeNickNameView.findViewById(R.id.et_changeUserName);
            TextView tvConfirm = changeNickNameView.findViewById(R.id.tv_confirm);
            TextView tvCancel = changeNickNameView.findViewById(R.id.tv_cancel);
            etChangeUserName.setText(userName);
            etChangeUserName.setSelection(etChangeUserName.getText().toString().length());
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeNickName(LoginManager.getInstance().getToken(MineProfileActivity.this), LoginManager.getInstance().getUserId(MineProfileActivity.this), etChangeUserName.getText().toString());
                    changeNickNameWindow.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeNickNameWindow.dismiss();
                }
            });

        }
        changeNickNameWindow.showAtLocation(changeNickNameView, Gravity.CENTER, 0, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 14 or 15 yields a source image that goes to UCropHelper with the arguments 1, 1.
        // A result arriving under UCrop.REQUEST_CROP is shown and uploaded; gender and country
        // replies update their labels.
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    Log.d("fuck", "onActivityResult: " + resultUri);
                    // The image is shown before the upload finishes. If the upload fails, the
                    // profile is fetched again.
                    headImage.setImageURI(resultUri);
                    uploadHeadImage(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(this), resultUri);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                    Log.d("fuck", "onActivityResult: " + cropError.getLocalizedMessage());
                }
                break;
            case 14:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to targetUri itself, so that URI, not the result intent, is
                    // the crop source.
                    UCropHelper.handleCropResult(targetUri, this, 1, 1);
                } else if (targetUri != null) {
                    // On cancel, the MediaStore entry inserted before the camera started is
                    // deleted, so no empty image row remains. targetUri is null when that insert
                    // returned null.
                    getContentResolver().delete(targetUri, null, null);
                }
                break;
            case 15:
                if (resultCode == RESULT_OK) {
                    // A gallery pick delivers the image URI in the result intent's data.
                    UCropHelper.handleCropResult(data.getData(), this, 1, 1);
                }
                break;
            case 19:
                // The label is set from the reply at once when data is present. The profile is
                // then refetched whatever the resultCode, so even a back press reloads the server
                // values.
                if (data != null) {
                    String areaName = data.getStringExtra("areaName");
                    countryName.setText(areaName);
                }
                getUserInformation(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(this));
                break;
            case 20:
                // Same pattern as the country case, reading the "gender" extra.
                if (data != null) {
                    gender.setText(data.getStringExtra("gender"));
                }
                getUserInformation(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(this));
                break;
            default:
                break;

        }
        // Called for every request code after the local handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inserts a JPEG row into MediaStore and returns its content URI for the camera to write into.
     * The display name is the local time as yyyyMMdd_HHmmss, formatted with a fixed locale so it
     * does not depend on the device setting; DATE_TAKEN is the same instant in milliseconds. The
     * external image collection is used when storage is mounted, otherwise the internal one. A
     * null result from insert is returned unchanged.
     */
    public static Uri createImagePathUri(Context context) {
        Uri imageFilePath;
        Uri mediaUri = null;
        String state = Environment.getExternalStorageState();
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String imageName = timeFormat.format(new Date(time));
        // 使用contentResolver创建可供外界使用的uri
        ContentValues contentValues = new ContentValues(3);
        contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
        contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //外部存储可用
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            //外部存储不可用，存储至内部存储
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
        }
        imageFilePath = mediaUri;
        return imageFilePath;
    }

    /**
     * targetUri is set before the launch because, when EXTRA_OUTPUT is supplied, the capture
     * result does not return the image location; request 14 reads this field instead.
     */
    public void openCameraImage(Context context) {
        targetUri = createImagePathUri(context);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
        startActivityForResult(intent, 14);
    }

}
