/*
 * Static helpers that read and write login rows through the ContentResolver at
 * TaskDataContract.Login.CONTENT_URI and map them to LoginInfo. The current user is the row whose
 * isLogin equals LoginInfo.IS_LOGIN_TRUE. getAccountId, getGToken, setGTokenEmpty and loginOut all
 * start from getCurrentLoginInfo and then act on that account id. Writes use update-then-insert
 * keyed on accountId. Logout clears the token and the login flag before issuing a delete on a
 * separate logout URI.
 */
package com.syvotia.task.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.annotation.Keep;

import com.syvotia.task.databasetask.data.TaskDataContract;
import com.syvotia.task.model.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

@Keep
public class LoginInfoDao {

    private static final String TAG = "LoginInfoDao";


    /**
     * 获取accountId
     * @param context
     * @return
     */
    public static synchronized int getAccountId(Context context){
        // getCurrentLoginInfo hands back a blank LoginInfo rather than null when no row is marked
        // logged in, so in that case the id comes from the blank object.
        LoginInfo loginInfo = getCurrentLoginInfo(context);
        if(null == loginInfo){
            return  0;
        }
        return loginInfo.getAccountId();
    }


    /**
     * 获取G_TOKEN
     */
    public static synchronized String getGToken(Context context){
        LoginInfo loginInfo = getCurrentLoginInfo(context);
        if (loginInfo == null){
            return  "";
        }

        return loginInfo.getgToken();

    }

    /**
     * 获取当前登录用户的LoginInfo
     * @return
     */
    public static LoginInfo getCurrentLoginInfo(Context context){
        // Starts as a blank LoginInfo so callers get a non-null object even when the query finds
        // nothing or fails.
        LoginInfo loginInfo = new LoginInfo();
        Cursor cursor = null;
        try {
            String [] selectargs = {String.valueOf(LoginInfo.IS_LOGIN_TRUE)};
            cursor = context.getContentResolver().query(TaskDataContract.Login.CONTENT_URI,null,"isLogin = ?",selectargs,null);
            // If several rows are marked logged in, the loop keeps the last one read.
            while (cursor != null  &&  cursor.moveToNext()){
                loginInfo = getLoginInfoFromCursor(context,cursor);
            }
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
       return loginInfo;
    }

    /**
     * 根据accountId获取loginInfo
     * @param accountId
     * @return
     */
    public static  LoginInfo getLoginInfoByAccountId(Context context,int accountId){
        LoginInfo loginInfo = new LoginInfo();
        Cursor cursor = null;
        try {
            String [] selectargs = {String.valueOf(accountId)};
            cursor = context.getContentResolver().query(TaskDataContract.Login.CONTENT_URI,null,"accountId = ?" ,selectargs,null);
            // Uses the same last-row-wins scan as getCurrentLoginInfo, so an unmatched id returns
            // a blank LoginInfo.
            while (cursor.moveToNext()){
                loginInfo = getLoginInfoFromCursor(context,cursor);
            }

        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return loginInfo;
    }

    /**
     * 根据accountId删除loginInfo
     * @param accountId
     */
    public static  void deleteLoginInfoByAccountId(Context context,long accountId){
        String [] args = {String.valueOf(accountId)};
        String selection = "accountId = ?";
        // Unlike the other write helpers, this delete is not wrapped in a try, so provider errors
        // reach the caller.
        context.getContentResolver().delete(TaskDataContract.Login.CONTENT_URI,selection,args);
    }

    /**
     * Reads each column by name through getColumnIndexOrThrow, so an absent column raises
     * IllegalArgumentException, which each querying caller catches and logs.
     */
    private static synchronized LoginInfo getLoginInfoFromCursor(Context context, Cursor cursor){
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setOpenId(cursor.getString(cursor.getColumnIndexOrThrow("openId")));
        loginInfo.setPlatform(cursor.getInt(cursor.getColumnIndexOrThrow("platform")));
        loginInfo.setData(cursor.getString(cursor.getColumnIndexOrThrow("data")));
        loginInfo.setAccountId(cursor.getInt(cursor.getColumnIndexOrThrow("accountId")));
        loginInfo.setIsNew(cursor.getInt(cursor.getColumnIndexOrThrow("isNew")));
        loginInfo.setgToken(cursor.getString(cursor.getColumnIndexOrThrow("gToken")));
        loginInfo.setIsLogin(cursor.getInt(cursor.getColumnIndexOrThrow("isLogin")));

        return loginInfo;
    }



    /**
     * 获取所有保存的登录信息
     *
     * @param context
     * @return
     */
    public static List<LoginInfo> getLoginInfos(Context context){
        // Returns every stored row, logged in or not. On a query error, the rows read so far are
        // kept and returned.
        List<LoginInfo> loginInfos = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(TaskDataContract.Login.CONTENT_URI,null,null,null,null);
            while (cursor.moveToNext()){
                loginInfos.add( getLoginInfoFromCursor(context,cursor));
            }
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return loginInfos;

    }

    public static void insertOrUpdateLoginInfo(Context context, LoginInfo loginInfo){
        ContentValues values = new ContentValues();
        values.put("appId",loginInfo.getAppId());
        values.put("openId",loginInfo.getOpenId());
        values.put("platform",loginInfo.getPlatform());
        values.put("data",loginInfo.getData());
        values.put("accountId",loginInfo.getAccountId());
        values.put("gToken",loginInfo.getgToken());
        values.put("isLogin",loginInfo.getIsLogin());
        values.put("isNew",loginInfo.getIsNew());
        values.put("registeredTime",loginInfo.getRegisteredTime());

        // accountId is both a written column and the match key, so it picks the row to overwrite.
        String [] args = {String.valueOf(loginInfo.getAccountId())};
        String selection = "accountId = ?";
        try {
            // update returns the number of affected rows, and zero means no row has this accountId
            // yet, so the same values are inserted. For example, the first login for account 42
            // updates 0 rows and then inserts one.
            int update = context.getContentResolver().update(TaskDataContract.Login.CONTENT_URI, values, selection, args);
            Log.e(TAG,"loginInfo.update is "+ update);
            if (update <= 0) {
                Log.e(TAG,"loginInfo.insert ");
                context.getContentResolver().insert(TaskDataContract.Login.CONTENT_URI, values);
            }
        }catch (Exception e){
            Log.e(TAG,"insertOrUpdateLoginInfo error is "+e.getMessage());
        }

    }

    /**
     * 将g_token 设置为空
     */
    public static void setGTokenEmpty(Context context){
        ContentValues values = new ContentValues();
        // Only the current account's token is blanked; with no logged-in row, the update targets
        // the blank LoginInfo's account id.
        LoginInfo loginInfo = getCurrentLoginInfo(context);
        values.put("gToken","");
        String [] args = {String.valueOf(loginInfo.getAccountId())};
        String selection = "accountId = ?";
        context.getContentResolver().update(TaskDataContract.Login.CONTENT_URI, values, selection, args);

    }

    /**
     * 退出登录，将登录数据清空
     */
    public static void loginOut(Context context){
        ContentValues values = new ContentValues();
        // Must be read before the update below, because once isLogin is cleared the row no longer
        // matches the current-login query.
        LoginInfo loginInfo = getCurrentLoginInfo(context);
        values.put("gToken","");
        values.put("isLogin",LoginInfo.IS_LOGIN_FALSE);

        String [] args = {String.valueOf(loginInfo.getAccountId())};
        String selection = "accountId = ?";
        context.getContentResolver().update(TaskDataContract.Login.CONTENT_URI,values, selection, args);
        // The delete goes to a separate logout URI with an empty selection, and what it removes is
        // decided by the provider for that URI.
        context.getContentResolver().delete(TaskDataContract.Login.CONTENT_URI_LOGIN_OUT,"",null);


    }
}
