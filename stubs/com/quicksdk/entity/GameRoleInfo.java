/*
 * Stand-in for the channel SDK's GameRoleInfo (no registry serves it): the setters that the game
 * calls, kept in order so that User's log shows them.
 */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each setter overwrites any earlier value under its key and checks nothing, and toString is the
 * only way the values leave this class, so a role field can be read only from the log.
 */
public class GameRoleInfo {
	private final Map<String, String> mFields = new LinkedHashMap<String, String>();

	public void setServerID(String value) {
		mFields.put("serverID", value);
	}

	public void setServerName(String value) {
		mFields.put("serverName", value);
	}

	public void setGameRoleName(String value) {
		mFields.put("gameRoleName", value);
	}

	public void setGameRoleID(String value) {
		mFields.put("gameRoleID", value);
	}

	public void setGameBalance(String value) {
		mFields.put("gameBalance", value);
	}

	public void setVipLevel(String value) {
		mFields.put("vipLevel", value);
	}

	public void setGameUserLevel(String value) {
		mFields.put("gameUserLevel", value);
	}

	public void setPartyName(String value) {
		mFields.put("partyName", value);
	}

	public void setRoleCreateTime(String value) {
		mFields.put("roleCreateTime", value);
	}

	public void setPartyId(String value) {
		mFields.put("partyId", value);
	}

	public void setGameRoleGender(String value) {
		mFields.put("gameRoleGender", value);
	}

	public void setGameRolePower(String value) {
		mFields.put("gameRolePower", value);
	}

	public void setPartyRoleId(String value) {
		mFields.put("partyRoleId", value);
	}

	public void setPartyRoleName(String value) {
		mFields.put("partyRoleName", value);
	}

	public void setProfessionId(String value) {
		mFields.put("professionId", value);
	}

	public void setProfession(String value) {
		mFields.put("profession", value);
	}

	public void setFriendlist(String value) {
		mFields.put("friendlist", value);
	}

	@Override
	public String toString() {
		return mFields.toString();
	}
}
