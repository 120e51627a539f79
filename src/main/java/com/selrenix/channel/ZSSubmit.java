/*
 * Turns a role report from the protocol layer into a QuickSDK GameRoleInfo and hands it to the
 * SDK's User singleton, using the Activity given at construction.
 */
package com.selrenix.channel;

import android.app.Activity;

import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.selrenix.zssuper.protocol.model.icallback.IZSSubmit;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;

public class ZSSubmit implements IZSSubmit {

	private Activity mActivity;

	public ZSSubmit(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onSubmit(ZSReportRoleInfo reportRoleInfo) {
		
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(reportRoleInfo.getZone_id());
		roleInfo.setServerName(reportRoleInfo.getZone_name());
		roleInfo.setGameRoleName(reportRoleInfo.getRole_name());
		roleInfo.setGameRoleID(reportRoleInfo.getRole_id());
		roleInfo.setGameBalance(reportRoleInfo.getBalance());
		roleInfo.setVipLevel(reportRoleInfo.getVip());
		roleInfo.setGameUserLevel(reportRoleInfo.getRole_level());
		roleInfo.setPartyName("无敌联盟");
		// The role creation time comes from the report's attach field, not from any dedicated time
		// field.
		roleInfo.setRoleCreateTime(reportRoleInfo.getAttach());
		// From here on, party, gender, power, profession and friend-list fields get fixed literals
		// whatever the report holds.
		roleInfo.setPartyId("1100");
		roleInfo.setGameRoleGender("男");
		roleInfo.setGameRolePower("38");
		roleInfo.setPartyRoleId("11");
		roleInfo.setPartyRoleName("帮主");
		roleInfo.setProfessionId("38");
		roleInfo.setProfession("法师");
		roleInfo.setFriendlist("无");

		// The third argument is true only when the report's event code equals 2; every other code
		// passes false.
		User.getInstance().setGameRoleInfo(mActivity, roleInfo, reportRoleInfo.getEvent() == 2);
	}
}
