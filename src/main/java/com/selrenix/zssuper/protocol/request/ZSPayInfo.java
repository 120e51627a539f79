/*
 * Pay parameters that ZSGameSDK.pay posts. As the signing test shows with its own subclass, the
 * inherited signer reads the declared fields, so these fields need only setters.
 */
package com.selrenix.zssuper.protocol.request;

import com.selrenix.zssuper.protocol.ZSGameHttpSignGenerator;

/**
 * @description: 支付参数, 签名后发送给服务器
 */
public class ZSPayInfo extends ZSGameHttpSignGenerator {
    /**
     * Field names are the keys, sorted into the signed string, so renaming one changes both the
     * request and its sign. In the test, null and empty string values are left out.
     */
    private int amount;
    private int role_level;
    private String role_id;
    private String attach;
    private String role_name;
    private String product_id;
    private String product_name;
    private String zone_id;
    private String zone_name;
    private String cp_order_sn;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public void setCp_order_sn(String cp_order_sn) {
        this.cp_order_sn = cp_order_sn;
    }
}
