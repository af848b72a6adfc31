/*
 * Carries one order waiting to be printed: its number, appointment time, expected price and
 * remark, the sender's and receiver's name, phone and address split into province, city, area and
 * street, plus cname and cmobile. Every value is a plain string with no parsing, checking or
 * formatting. Some fields are public and can be reached both directly and through accessors, and
 * isSelect is a boolean flag that starts false.
 */
package com.lc.suyundriver.bean;

/**
 * 待打印订单 (Member_orders/excellist)
 */
public class ExcelBean {

    /**
     * id, order_number, send_name, send_phone, send_address and receive_address are public, so any
     * code can read or change them without the setters.
     */
    public String id;
    public String order_number;
    /**
     * Appointment time and expected price stay strings exactly as set; nothing here converts them
     * to dates or numbers.
     */
    private String appoint_time;
    private String expect_price;
    private String remark;
    public String send_name;
    public String send_phone;
    /**
     * The province and city names on both sides have setters but no getters, so through methods
     * only the area, street and address can be read back.
     */
    private String send_province_name;
    private String send_city_name;
    private String send_area_name;
    private String send_street_name;
    public String send_address;
    /**
     * The receiver's name and phone are private, unlike the sender's, so they are only reached
     * through getReceive_name and getReceive_phone.
     */
    private String receive_name;
    private String receive_phone;
    private String receive_province_name;
    private String receive_city_name;
    private String receive_area_name;
    private String receive_street_name;
    public String receive_address;
    private String cname;
    private String cmobile;
    /**
     * isSelect has a setter but no getter, so callers read the field itself to learn whether the
     * row is picked.
     */
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getAppoint_time() {
        return appoint_time;
    }

    public void setAppoint_time(String appoint_time) {
        this.appoint_time = appoint_time;
    }

    public String getExpect_price() {
        return expect_price;
    }

    public void setExpect_price(String expect_price) {
        this.expect_price = expect_price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public String getSend_phone() {
        return send_phone;
    }

    public void setSend_phone(String send_phone) {
        this.send_phone = send_phone;
    }

    public void setSend_province_name(String send_province_name) {
        this.send_province_name = send_province_name;
    }

    public void setSend_city_name(String send_city_name) {
        this.send_city_name = send_city_name;
    }

    public String getSend_area_name() {
        return send_area_name;
    }

    public void setSend_area_name(String send_area_name) {
        this.send_area_name = send_area_name;
    }

    public String getSend_street_name() {
        return send_street_name;
    }

    public void setSend_street_name(String send_street_name) {
        this.send_street_name = send_street_name;
    }

    public String getSend_address() {
        return send_address;
    }

    public void setSend_address(String send_address) {
        this.send_address = send_address;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public String getReceive_phone() {
        return receive_phone;
    }

    public void setReceive_phone(String receive_phone) {
        this.receive_phone = receive_phone;
    }

    public void setReceive_province_name(String receive_province_name) {
        this.receive_province_name = receive_province_name;
    }

    public void setReceive_city_name(String receive_city_name) {
        this.receive_city_name = receive_city_name;
    }

    public String getReceive_area_name() {
        return receive_area_name;
    }

    public void setReceive_area_name(String receive_area_name) {
        this.receive_area_name = receive_area_name;
    }

    public String getReceive_street_name() {
        return receive_street_name;
    }

    public void setReceive_street_name(String receive_street_name) {
        this.receive_street_name = receive_street_name;
    }

    public String getReceive_address() {
        return receive_address;
    }

    public void setReceive_address(String receive_address) {
        this.receive_address = receive_address;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCmobile() {
        return cmobile;
    }

    public void setCmobile(String cmobile) {
        this.cmobile = cmobile;
    }

    /**
     * Only writes the public flag; no other field of the bean changes.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
