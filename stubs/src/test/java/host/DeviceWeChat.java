package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;

/**
 * The WeChat app (com.tencent.mm) on the device stand-in: installed with the signature and token provider the
 * WeChat SDK checks, it answers an auth request (SendAuth) from an app with a code, or a denial, as its user
 * chooses, through the SDK's reply channel: an intent to {@code <app package>.wxapi.WXEntryActivity}.
 */
public final class DeviceWeChat {
    public static final String PACKAGE = "com.tencent.mm";
    private static final String ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";

    /** Whether the user approves the next auth requests. */
    private static boolean approves = true;
    /** The user signed in to WeChat. */
    public static String openId = "oWx_device_user";
    public static String nickname = "Device User";
    public static String headImgUrl = "https://open.weixin.qq.com/avatar/device_user.png";

    private DeviceWeChat() {
    }

    /** Installs WeChat on the device. */
    public static void install(Application app) throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[] {new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.enabled = true;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowContentResolver.registerProviderInternal("com.tencent.mm.sdk.comm.provider", new TokenProvider());
        Device.OTHER_APPS.put(PACKAGE, DeviceWeChat::receive);
    }

    public static void uninstall(Application app) {
        shadowOf(app.getPackageManager()).deletePackage(PACKAGE);
        Device.OTHER_APPS.remove(PACKAGE);
    }

    public static void userApproves(boolean approve) {
        approves = approve;
    }

    /** An intent an app sent to WeChat. */
    private static void receive(Intent request) {
        String app = request.getStringExtra("_mmessage_appPackage");
        String content = request.getStringExtra("_mmessage_content");
        if (!ENTRY.equals(request.getComponent().getClassName()) || app == null || content == null
                || request.getIntExtra("_wxapi_command_type", 0) != 1) {
            return;
        }
        String appId = Uri.parse(content).getQueryParameter("appid");
        if (!TokenProvider.token(appId).equals(request.getStringExtra("_message_token"))) {
            return; // Not from the app it names.
        }
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = req.state;
        if (approves) {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = LoginEndpoints.grant(appId, openId, nickname, headImgUrl);
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            resp.errStr = "user denied";
        }
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String answer = "weixin://sendresp?appid=" + appId;
        Intent reply = new Intent().setClassName(app, app + ".wxapi.WXEntryActivity").putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_content", answer)
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(answer, Build.SDK_INT, PACKAGE))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Device.app().startActivity(reply);
    }

    /** WeChat's provider that gives each app the token its requests carry. */
    public static final class TokenProvider extends ContentProvider {
        static String token(String appId) {
            return "wxtoken-" + appId;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"token"});
            if ("genTokenForOpenSdk".equals(uri.getLastPathSegment()) && args != null) {
                cursor.addRow(new Object[] {token(args[0])});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
