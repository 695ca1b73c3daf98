/*
 * Holds a process-wide authentication context for outgoing SDK requests: the app id and secret, an
 * ID token fetched through UserRepository, a per-install identifier and the app's
 * signing-certificate fingerprint. initCognito must run before getCognitoContext is used, since
 * the static instance stays null until then, and each call replaces it. init starts an
 * asynchronous token fetch, and getIdToken reuses that result while unexpired and otherwise
 * fetches synchronously. The request interceptors read the token, identifier and version name from
 * here to build headers.
 */
package com.bramerel.sdkauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bramerel.log.Logger;
import com.bramerel.sdkauth.user.UserRepository;
import com.bramerel.sdkauth.user.UserVerificationInfo;
import com.bramerel.sdkauth.user.UserVerificationRequest;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class CognitoContext {

  private static final String APPID_KEY = "com.bramerel.api.v1.appid";
  private static final String SECRET_KEY = "com.bramerel.api.v1.secret";
  private static final String IDENTIFIER_SHARED_PREFERENCES_NAME = "com.bramerel.sdk.Identifier";
  private static final String IDENTIFIER_KEY = "identifier";

  private static CognitoContext cognitoContext;

  private UserVerificationInfo userVerificationInfo;
  private String appid;
  private String secret;
  private Context mContext;
  private UserRepository userRepository;

  /**
   * Reads the app id and secret from the manifest's application meta-data; if the package lookup
   * fails it logs and returns without creating a context.
   */
  public static synchronized void initCognito(Context context) {
    PackageManager packageManager = context.getPackageManager();
    ApplicationInfo appInfo = null;
    try {
      appInfo = packageManager.getApplicationInfo(context.getPackageName(),
          PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      Logger.e(e, "get meta data error");
    }
    if (appInfo == null) {
      Logger.e("appInfo is null");
      return;
    }
    initCognito(context, appInfo.metaData.getString(APPID_KEY),
        appInfo.metaData.getString(SECRET_KEY));
  }

  public static synchronized void initCognito(Context context, String appid, String secret) {
    Logger.i("init cognito");
    cognitoContext = new CognitoContext(context, appid, secret);
    cognitoContext.init();
  }

  public static synchronized CognitoContext getCognitoContext() {
    return cognitoContext;
  }

  public CognitoContext(Context context, String appid, String secret) {
    this.mContext = context;
    this.appid = appid;
    this.secret = secret;
  }

  /**
   * Fills the cached verification info in the background; a null result or a failure leaves the
   * cache as it was, so getIdToken later falls back to a blocking fetch.
   */
  public void init() {
    userRepository = new UserRepository(mContext);
    userRepository
        .getVerificationInfo(createVerificationRequest(), new RequestVerificationCallBack() {
          @Override
          public void onSuccess(UserVerificationInfo userVerificationInfo) {
            if (userVerificationInfo != null) {
              CognitoContext.this.userVerificationInfo = userVerificationInfo;
            }
          }

          @Override
          public void onFail(Exception e) {
            Logger.e(e);
          }
        });
  }

  /**
   * Returns the cached token while it is unexpired; otherwise replaces the cache with a
   * synchronous repository fetch and returns an empty string if that also yields nothing usable.
   */
  public synchronized String getIdToken() {
    if (userVerificationInfo != null && !userVerificationInfo.isExpire()) {
      return userVerificationInfo.getIdToken();
    } else {
      userVerificationInfo = userRepository.getVerificationInfo(createVerificationRequest());
      if (userVerificationInfo != null && !userVerificationInfo.isExpire()) {
        return userVerificationInfo.getIdToken();
      } else {
        return "";
      }
    }
  }

  /**
   * Returns the install identifier, generating and storing one in shared preferences on first use.
   */
  public synchronized String getIdentifier() {
    SharedPreferences preferences = mContext
        .getSharedPreferences(IDENTIFIER_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    String identifier = preferences.getString(IDENTIFIER_KEY, null);
    if (identifier == null) {
      identifier = UUID.randomUUID().toString();
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString(IDENTIFIER_KEY, identifier);
      // commit writes synchronously, so the identifier is stored before it is returned and later
      // calls read the same value.
      editor.commit();
    }
    return identifier;
  }

  public synchronized String getPackageName() {
    return mContext.getPackageName();
  }

  /**
   * get signature
   *
   * @return the signature
   */
  public synchronized String getSignature() {
    try {
      PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
          mContext.getPackageName(),
          PackageManager.GET_SIGNATURES);
      // Only the first signing certificate is hashed.
      byte[] cert = packageInfo.signatures[0].toByteArray();
      MessageDigest md = MessageDigest.getInstance("SHA1");
      byte[] publicKey = md.digest(cert);
      StringBuilder hexString = new StringBuilder();
      for (int i = 0; i < publicKey.length; i++) {
        // Masking with 0xFF keeps negative bytes from sign-extending, so byte -1 gives FF rather
        // than FFFFFFFF; a single digit such as A is padded to 0A, giving a colon-separated form
        // like 0A:FF.
        String appendString = Integer.toHexString(0xFF & publicKey[i])
            .toUpperCase(Locale.US);
        if (appendString.length() == 1) {
          hexString.append("0");
        }
        hexString.append(appendString);
        if (i != publicKey.length - 1) {
          hexString.append(":");
        }
      }
      return hexString.toString();
    } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
      Logger.e(e, "get signature fail");
    }
    // Reached only when the package lookup or the SHA1 digest lookup fails.
    return null;
  }

  private UserVerificationRequest createVerificationRequest() {
    UserVerificationRequest userVerificationRequest = new UserVerificationRequest();
    userVerificationRequest.setAppId(appid);
    userVerificationRequest.setSecret(secret);
    userVerificationRequest.setSha1(getSignature());
    userVerificationRequest.setPackageName(getPackageName());
    return userVerificationRequest;
  }

  /**
   * Picks which SDK's version to report from substrings of the request URL; without either host
   * marker, or with none of the three service markers, it returns a single space. Markers are
   * checked in order, so a URL containing both bms and bts reports the map SDK version.
   */
  public synchronized String getVersionName(String url) {
    if (!url.contains("indoorly") && !url.contains("geoplex")) {
      return " ";
    }
    if (url.contains("bms")) {
      return getVersionName(101);
    }
    if (url.contains("brm")) {
      return getVersionName(101);
    }
    if (url.contains("bts")) {
      return getVersionName(102);
    }
    return " ";
  }

  // 101 reads the map SDK's build config, any other type the positioning SDK's
  private String getVersionName(int sdkType){
    String buildConfig;
    switch (sdkType){
      case 101:
        buildConfig = "com.bramerel.map.BuildConfig";
        break;
      default:
        buildConfig = "com.bramerel.positioning.BuildConfig";
    }
    // The BuildConfig class is loaded by name at runtime, so an absent SDK raises an exception
    // here and yields an empty string instead of failing the request.
    try {
      Class<?> clz = Class.forName(buildConfig);
      Field field = clz.getField("VERSION_NAME");
      return (String) field.get(null);
    } catch (Exception e) {
      Logger.e(e);
      return "";
    }
  }
}
