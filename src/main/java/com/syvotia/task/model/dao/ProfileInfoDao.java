/*
 * Static helpers for the profile rows behind TaskDataContract.Profile.CONTENT_URI, mapped to
 * ProfileInfo and keyed by accountId. The current profile is found by first asking LoginInfoDao
 * for the logged-in account and then querying that id. The helpers for name, age, sex, region and
 * head image resolve the current profile this way and only update it. insertOrUpdateProfileInfo
 * uses update-then-insert on the info's own accountId.
 */
package com.syvotia.task.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.annotation.Keep;

import com.syvotia.task.databasetask.data.TaskDataContract;
import com.syvotia.task.model.entity.LoginInfo;
import com.syvotia.task.model.entity.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ProfileInfoDao {

    private static final String TAG = "ProfileInfoDao";


    public static ProfileInfo getCurrentLoginProfileInfo(Context context){
        // A blank ProfileInfo is returned when no row matches or the query throws; with several
        // matches, the last one read wins.
        ProfileInfo profileInfo = new ProfileInfo();
        Cursor cursor = null;
        try{
            LoginInfo loginInfo = LoginInfoDao.getCurrentLoginInfo(context);
            // With no logged-in user, this queries the account id of the blank LoginInfo.
            String [] args = {String.valueOf(loginInfo.getAccountId())};
            cursor = context.getContentResolver().query(TaskDataContract.Profile.CONTENT_URI,null, "accountId = ?",args,null);
            while(cursor != null && cursor.moveToNext()){
                profileInfo = getProfileInfoFromCursor(cursor);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return profileInfo;
    }

    /**
     * 根据accountId删除用户相关的信息
     * @param accountId
     */
    public static void deleteProfileInfoByAccountId(Context context ,long accountId){
        String [] args= {String.valueOf(accountId)};
        String selection = "accountId = ?";
        try {
            // Delete failures are logged here rather than thrown, unlike LoginInfoDao's delete.
            context.getContentResolver().delete(TaskDataContract.Profile.CONTENT_URI,selection,args);
        }catch (Exception e){
            Log.e(TAG,"deleteProfileInfoByAccountId error is "+e.getMessage());
        }


    }


    /**
     * Column and field names differ: address maps to region and data1 to the local head image.
     */
    private static ProfileInfo getProfileInfoFromCursor(Cursor cursor){
        ProfileInfo info = new ProfileInfo();
        info.setAccountId(cursor.getInt(cursor.getColumnIndexOrThrow("accountId")));
        info.setNickName(cursor.getString(cursor.getColumnIndexOrThrow("nickName")));
        info.setAge(cursor.getInt(cursor.getColumnIndexOrThrow("age")));
        info.setSex(cursor.getInt(cursor.getColumnIndexOrThrow("sex")));
        info.setHeaderImg(cursor.getString(cursor.getColumnIndexOrThrow("headerImg")));
        info.setRegion(cursor.getString(cursor.getColumnIndexOrThrow("address")));
        info.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("birthday")));
        info.setLocalHeadImg(cursor.getString(cursor.getColumnIndexOrThrow("data1")));
        info.setData2(cursor.getString(cursor.getColumnIndexOrThrow("data2")));


        return  info;
    }
    /**
     * 获取所有用户相关的信息
     *
     * @param context
     * @return
     */
    public static List<ProfileInfo> getProfileInfos(Context context){
        List<ProfileInfo> infos = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(TaskDataContract.Profile.CONTENT_URI,null,null,null,null);
            // There is no catch block, so query or column errors propagate to the caller after the
            // cursor is closed.
            while (cursor.moveToNext()){
                infos.add(getProfileInfoFromCursor(cursor));
            }

        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return infos;
    }

    /**
     * Synchronized on the ProfileInfoDao class, so two calls to this method cannot interleave
     * their update and insert steps.
     */
    public static synchronized void insertOrUpdateProfileInfo(Context context, ProfileInfo info){
        ContentValues values = new ContentValues();
        values.put("accountId",info.getAccountId());
        values.put("nickName",info.getNickName());
        values.put("age",info.getAge());
        values.put("sex",info.getSex());
        values.put("headerImg",info.getHeaderImg());
        values.put("address",info.getRegion());
        values.put("birthday",info.getBirthday());
        values.put("data1",info.getLocalHeadImg());
        values.put("data2",info.getData2());
        String selection = "accountId = ?";
        String [] args = {String.valueOf(info.getAccountId())};

        try{
            // Zero updated rows means this account has no profile yet, so the values are inserted
            // as a new row.
            int update = context.getContentResolver().update(TaskDataContract.Profile.CONTENT_URI, values, selection, args);
            if (update <= 0) {
                context.getContentResolver().insert(TaskDataContract.Profile.CONTENT_URI, values);
            }

        }catch (Exception e){
            Log.e(TAG,"insertOrUpdateProfileInfo error is "+e.getMessage());
        }



    }

    /**
     * Only nickName, age, sex and address go into the ContentValues, so the other profile columns
     * keep their stored values.
     */
    public static void updateProfileInfo(Context  context,String nickName,int age,int sex,int constellation,String region){
        Log.d(TAG, "nickName = " + nickName + "age = " + age + " sex = " + sex  + 
        		" constellation = " + constellation + " address = " + region);
        
        ContentValues values = new ContentValues();
        values.put("nickName",nickName);
        values.put("age",age);
        values.put("sex",sex);
        values.put("address",region);
        ProfileInfo currentProfileInfo = getCurrentLoginProfileInfo(context);
        if (currentProfileInfo == null) {
            Log.e(TAG, "updateProfileInfo currentProfileInfo == null");
            return;
        }
        try{
            String [] args = {String.valueOf(currentProfileInfo.getAccountId())};
            String selection = "accountId = ?";
            // A rowNum of 0 means the current account has no profile row, and this method does not
            // insert one.
            int rowNum = context.getContentResolver().update(TaskDataContract.Profile.CONTENT_URI,values,selection,args);
            Log.d(TAG, "updateProfileInfo rowNum = " + rowNum);
        }catch (Exception e){
            Log.e(TAG,"updateProfileInfo error is "+e.getMessage());
        }

    }

    /**
     * Writes the headerImg and data1 columns of the current account's profile together.
     */
    public static void updateProfileHeadImage(Context context,String headImg,String localHeadImg){
        ContentValues values = new ContentValues();
        values.put("headerImg",headImg);
        values.put("data1",localHeadImg);
        ProfileInfo profileInfo = getCurrentLoginProfileInfo(context);
        String [] args = {String.valueOf(profileInfo.getAccountId())};
        String selection = "accountId = ?";
        try{
            // Like updateProfileInfo, this never inserts, so nothing changes if the profile row is
            // missing.
            context.getContentResolver().update(TaskDataContract.Profile.CONTENT_URI,values,selection,args);
        }catch (Exception e){
            Log.e(TAG,"updateProfileHeadImage error is "+e.getMessage());
        }


    }



}
