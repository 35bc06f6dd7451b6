/*
 * Declares the activity-reward manager contract: asynchronous operations for claiming, converting
 * and merging bean rewards and for a ten-minute task payout, each reporting its outcome through a
 * nested callback with onSuccess and onFailure(Exception). The payout result arrives as a
 * SendMoney object whose fields are mapped from snake_case JSON keys by fastjson annotations. The
 * interface holds no state beyond two type constants.
 */
package business.interfaces;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

/**
 * 活动管理
 */

public interface IDoingsManager extends Serializable {

	/**
	 * 活动领取爱听豆
	 */
	void receiveDiversionBook(String appkey, String doingId, String timeStamp, String sign, DiversionBookCallback receiveCallback);

	/**
	 * 领取爱听豆
	 */
	void receiveHuoDongBook(int receivedBook, String doingId, String timeStamp, String sign, HuoDongBookCallback receiveCallback);
	/**
	 * 转换爱听豆
	 * @param transferCallback 转换结果的回调
	 */
	void transferBook(TransferBookCallback transferCallback);
	/**
	 * Ten-minute task payout: unlike the other calls, success hands a SendMoney payload to the
	 * callback instead of reporting no data.
	 */
	void sendMoneyOnTaskTenMinutes(String timestamp, String sign, SendMoneyCallback sendMoneyCallback);

 	// 转换爱听豆的回调
	interface TransferBookCallback {
		/**
		 * 转换爱听豆成功
		 */
		void onSuccess();

		/**
		 * 转换爱听豆失败
		 *
		 * @param e 失败异常
		 */
		void onFailure(Exception e);
	}

	/**
	 * Callback for receiveHuoDongBook; it has the same shape as the other no-data callbacks but is
	 * kept as a separate type for this operation.
	 */
	interface HuoDongBookCallback {
		/**
		 * 领取爱听豆成功
		 */
		void onSuccess();

		/**
		 * 领取爱听豆失败
		 *
		 * @param e 失败异常
		 */
		void onFailure(Exception e);
	}


	/**
	 * 活动领取爱听豆的回调
	 */

	 interface DiversionBookCallback {
		/**
		 * 领取爱听豆成功
		 */
		void onSuccess();

		/**
		 * 领取爱听豆失败
		 *
		 * @param e 失败异常
		 */
		void onFailure(Exception e);
	}

	/**
	 * 合并数据的回调
	 */
	interface MergeCallback {
		/**
		 * 合并数据成功
		 */
		void onSuccess();

		/**
		 * 合并数据失败
		 *
		 * @param e 失败异常
		 */
		void onFailure(Exception e);
	}

	/**
     *  任务音频10分钟发现送钱
     */
	interface SendMoneyCallback{
        /**
         * 发现送钱成功，返回数据
         */
        void onSuccess(IDoingsManager.SendMoney response);

        /**
         * 发现失败
         */
        void onFailure(Exception e);
    }

	/**
	 * 合并数据
	 * @param params 作为keyValue合并的数据
	 * @param mergeCallback 合并成功或者失败的回调接口
	 */
	void mergeData(Map<String,String> params,MergeCallback mergeCallback);

    class SendMoney implements Serializable{

		@JSONField(name = "pop_type")
		public String popType;

		@JSONField(name = "title")
        public String title;

		@JSONField(name = "cover_url")
        public String coverUrl;

		@JSONField(name = "msg")
        public String msg;

		@JSONField(name = "btn_suc_txt")
        public String btnSucTxt;

		@JSONField(name = "show_txt")
        public String showTxt;

		@JSONField(name = "status")
        public int status;

		@JSONField(name = "send_collection")
		public String sendCollection;
    }

	//活动豆的类型
	int TIRO_DOINGS_TYPE = 1;//活动豆
	int OPERATIONS_DOINGS_TYPE = 2;//运营活动豆
}
