package com.lc.suyundriver.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("Third_we_login/carryDriverRegister")
public class PostWechatDriverRegister extends BaseAsyPost {

	/**
	 * type 类型
	 * openid 是 微信用户订制号 unionid 是 微信唯一标识
	 * mobile 是 短信验证码 reg_city 是 所在城市 car_type_id 是 车型 car_plate_color_id 否
	 * 车牌颜色 car_number 是 车牌号 car_length_id 是 车长 pic_number 是 照片数量
	 * 用来确定图片的数量 pic_arr 是 照片
	 */
	public String type;
	public String openid;

	public String unionid;
	public String reg_city;
	public String car_length_id;
	public String car_plate_color_id;
	public String car_number;
	public String car_type_id;
	public String mobile;
	public String recode;
	public String recom_number;
	/**
	 * Keep pic_number equal to pic_arr.size().
	 */
	public String pic_number;
	public List<File> pic_arr;

	public PostWechatDriverRegister(AsyCallBack back) {
		super(back);
	}

	@Override
	protected WechatDriverRegisterInfo parser(JSONObject dataJson) throws Exception {
		WechatDriverRegisterInfo info = new WechatDriverRegisterInfo();
		info.code = dataJson.optString("code");
		info.message = dataJson.optString("message");
		TOAST = dataJson.optString("message");
		return info;
	}

	@Override
	protected String fieldKey(String name, int positon) {
		return name + positon;
	}

	public static class WechatDriverRegisterInfo {
		public String code;
		public String message;
	}

}
