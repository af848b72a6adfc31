package com.lc.suyundriver.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("Third_we_login/carrySenderRegister")
public class PostWechatCourierRegister extends BaseAsyPost {

	/**
	 * type 	是 	类型
	 * openid 是 	微信用户订制号
	 * unionid 	是 	微信唯一标识
	 * phone 	是 	电话
	 * mobile 	是 	短信验证码
	 * user_name 	是 	联系人名称
	 * reg_city 	是 	所在城市
	 * zone_area_id 是 	所在区域
	 * street_str 	是 	所在街道
	 * job_number 	是 	工卡号
	 * pic_number 	是 	照片数量，用来确定图片的数量
	 * pic_arr 	是 	照片
	 */
	public String type;
	public String openid;
	
	public String unionid;
	public String phone;
	public String mobile;
	public String user_name;
	public String reg_city;
	public String zone_area_id;
	public String street_str;
	public String job_number;
	/**
	 * Keep pic_number equal to the number of files in pic_arr.
	 */
	public String pic_number;
	public List<File> pic_arr;

	public PostWechatCourierRegister(AsyCallBack back) {
		super(back);
	}

	@Override
	protected WechatCourierRegisterInfo parser(JSONObject dataJson) throws Exception {
		WechatCourierRegisterInfo info = new WechatCourierRegisterInfo();
		info.code = dataJson.optString("code");
		info.message = dataJson.optString("message");
		TOAST = dataJson.optString("message");
		return info;
	}

	@Override
	protected String fieldKey(String name, int positon) {
		return name + positon;
	}

	public static class WechatCourierRegisterInfo {
		public String code;
		public String message;
	}

}
