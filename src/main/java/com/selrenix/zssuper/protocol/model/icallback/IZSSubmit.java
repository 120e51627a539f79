/*
 * ZSGameSDK.submitRoleInfo passes the game's role report through this interface.
 */
package com.selrenix.zssuper.protocol.model.icallback;

import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;

/**
 * @description: 把角色信息 上报给渠道
 */
public interface IZSSubmit {

    void onSubmit(ZSReportRoleInfo reportRoleInfo);
}
