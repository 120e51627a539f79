/*
 * Stand-in for the channel SDK's User (no registry serves it, and the channel service is not
 * rebuilt here): it keeps and logs the role info that the game reports.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

public class User {
	public static final String TAG = "quicksdk";
	private static final User INSTANCE = new User();
	private GameRoleInfo mRoleInfo;
	private boolean mIsCreateRole;

	public static User getInstance() {
		return INSTANCE;
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		mRoleInfo = roleInfo;
		mIsCreateRole = isCreateRole;
		Log.d(TAG, "setGameRoleInfo createRole=" + mIsCreateRole + " " + mRoleInfo);
	}
}
