/*
 * Feeds a list view of orders. setData either replaces the backing list (operation types 0 and 1)
 * or appends to it (type 2), and getView turns each OrderDataBean at a position into one row. Each
 * new row view is inflated once from order_list_item, and its text views are cached in an
 * OrderNoUseHolder kept as the view's tag, so a recycled row skips the lookups. Every call then
 * refills date, store, desk, reserve time, price line, deposit, order status and refund badge from
 * the bean. setData does not call notifyDataSetChanged, so the caller must do that afterwards for
 * the list to redraw.
 */
package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.OrderDataBean;
import com.hl.config.Constant;
import com.hl.util.MathUtil;

import java.util.LinkedList;

/**
 * 描述: 全部订单列表
 */
public class OrderAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts as an empty list so that a type 2 append works before any replace; after a type 0 or
	 * 1 call it is the caller's own list object, not a copy, so the caller's later edits to that
	 * list show up here.
	 */
	private LinkedList<OrderDataBean> mOrderBeans = new LinkedList<OrderDataBean>();
	private LayoutInflater mLayoutInflater;

	public OrderAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A type 0 or 1 call with a null list leaves this field null, and this guard then reports
		// zero rows instead of throwing.
		return mOrderBeans == null ? 0 : mOrderBeans.size();
	}

	/**
	 * @param orderList
	 * @param operationtype 0 请求默认数据 1 下拉刷新 2 上滑加载
	 */
	public void setData(LinkedList<OrderDataBean> orderList, int operationtype) {
		// Any operationtype other than 0, 1 or 2 leaves the rows unchanged; for example, calling
		// with 3 adds nothing. Type 2 appends to the current list, so it throws a
		// NullPointerException if an earlier replace stored null.
		switch (operationtype) {
		case 0:
		case 1:
			mOrderBeans = orderList;
			break;
		case 2:
			mOrderBeans.addAll(orderList);
			break;
		}
	}

	@Override
	public Object getItem(int position) {
		return mOrderBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row position, so it does not follow an order when the list is
		// refreshed or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderNoUseHolder mOrderNoUseHolder;
		// A null convertView means the list has no row to recycle, so a row is inflated and its
		// holder built; otherwise the holder from the tag is reused.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.order_list_item,
					null);
			mOrderNoUseHolder = new OrderNoUseHolder();
			mOrderNoUseHolder.ordered_time = (TextView) convertView
					.findViewById(R.id.order_item_time);
			mOrderNoUseHolder.ordered_StoreName = (TextView) convertView
					.findViewById(R.id.order_storename);
			mOrderNoUseHolder.ordered_DeskName = (TextView) convertView
					.findViewById(R.id.order_deskname);
			mOrderNoUseHolder.order_scheduled_time = (TextView) convertView
					.findViewById(R.id.order_scheduled_time);
			mOrderNoUseHolder.ordered_paystatus_text = (TextView) convertView
					.findViewById(R.id.order_paystatus_text);
			mOrderNoUseHolder.ordered_earnest = (TextView) convertView
					.findViewById(R.id.order_earnest);
			mOrderNoUseHolder.ordered_status_text = (TextView) convertView
					.findViewById(R.id.order_status_text);
			mOrderNoUseHolder.order_earnest_state = (TextView) convertView
					.findViewById(R.id.order_earnest_state);
			convertView.setTag(mOrderNoUseHolder);

		} else {
			mOrderNoUseHolder = (OrderNoUseHolder) convertView.getTag();
		}
		// 日期
		mOrderNoUseHolder.ordered_time.setText(mOrderBeans.get(position).getCreationDate());
		// 商家名字
		mOrderNoUseHolder.ordered_StoreName.setText(mOrderBeans.get(position).getStoreName());
		// 桌位名
		mOrderNoUseHolder.ordered_DeskName.setText(mOrderBeans.get(position).getDeskName());
		// 预定时间
		mOrderNoUseHolder.order_scheduled_time.setText(mOrderBeans.get(position).getReserveTime());
		// 判断是否有价格
		if (mOrderBeans.get(position).isIsDishes()) {
			// Both branches set the colour as well as the text, because a recycled row would
			// otherwise keep the red or grey colour of the order it showed before.
			mOrderNoUseHolder.ordered_paystatus_text.setTextColor(mContext
					.getResources().getColor(R.color.all_red));
			mOrderNoUseHolder.ordered_paystatus_text.setText("订单总价:"
					+ mOrderBeans.get(position).getConsumePrice() + "元");
		} else {
			mOrderNoUseHolder.ordered_paystatus_text.setTextColor(mContext
					.getResources().getColor(R.color.text_grey));
			mOrderNoUseHolder.ordered_paystatus_text.setText("未点餐");
		}
		// 定金
		mOrderNoUseHolder.ordered_earnest
				.setText(MathUtil.decimalMethod(mOrderBeans.get(position)
						.getTotalDeposit(), 2)
						+ "元");
		// Status

		switch (mOrderBeans.get(position).getStatus()) {
		// The order status code picks the label; an unlisted code hits the empty default and
		// leaves the text unchanged, so a recycled row keeps the status label of its previous
		// order.
		case Constant.ORDER_WAITING_ACCEPT:
			mOrderNoUseHolder.ordered_status_text.setText("等待接受");
			break;
		case Constant.ORDER_SUCCESS:
			mOrderNoUseHolder.ordered_status_text.setText("预定成功");
			break;
		case Constant.ORDER_WAITING_PAYING:
			mOrderNoUseHolder.ordered_status_text.setText("等待付款");
			break;
		case Constant.ORDER_FAILED:
			mOrderNoUseHolder.ordered_status_text.setText("预定失败");
			break;
		case Constant.ORDER_CONSUMING:
			mOrderNoUseHolder.ordered_status_text.setText("正在消费");
			break;
		case Constant.ORDER_FINISHED:
			mOrderNoUseHolder.ordered_status_text.setText("已结账");
			break;
		case Constant.ORDER_CANCELED:
			mOrderNoUseHolder.ordered_status_text.setText("已取消");
			break;
		case Constant.ORDER_EXPIRED:
			mOrderNoUseHolder.ordered_status_text.setText("已过期");
			break;
		case Constant.ORDER_SCAN_FAILED:
			mOrderNoUseHolder.ordered_status_text.setText("扫码开桌失败");
			break;
		case Constant.ORDER_MERGE:
			mOrderNoUseHolder.ordered_status_text.setText("合并订单");
			break;
		default:
			break;
		}

		// 1己退款，2己退群部分，3退款中，4己扣除
		switch (mOrderBeans.get(position).getRefundStatus()) {
		// Every listed refund status makes the badge visible. Cases 1 and 2 share the refunded
		// background and differ only in text. Any other value hides the badge, which a recycled row
		// may still show for its previous order.
		case Constant.EARNES_REFUNDED_ALL:
			mOrderNoUseHolder.order_earnest_state.setVisibility(View.VISIBLE);
			mOrderNoUseHolder.order_earnest_state.setText("已退款");
			mOrderNoUseHolder.order_earnest_state
					.setBackgroundResource(R.drawable.order_refunded);
			break;
		case Constant.EARNES_REFUNDED_PART:
			mOrderNoUseHolder.order_earnest_state.setVisibility(View.VISIBLE);
			mOrderNoUseHolder.order_earnest_state.setText("已退款部分");
			mOrderNoUseHolder.order_earnest_state
					.setBackgroundResource(R.drawable.order_refunded);
			break;
		case Constant.EARNES_REFUNDING_ALL:
			mOrderNoUseHolder.order_earnest_state.setVisibility(View.VISIBLE);
			mOrderNoUseHolder.order_earnest_state.setText("退款中");
			mOrderNoUseHolder.order_earnest_state
					.setBackgroundResource(R.drawable.order_refunding);
			break;
		case Constant.EARNES_CUTTED:
			mOrderNoUseHolder.order_earnest_state.setVisibility(View.VISIBLE);
			mOrderNoUseHolder.order_earnest_state.setText("已扣除");
			mOrderNoUseHolder.order_earnest_state
					.setBackgroundResource(R.drawable.order_cutted);
			break;
		default:
			mOrderNoUseHolder.order_earnest_state.setVisibility(View.GONE);
			break;
		}
		// The same row view that was filled is returned, whether it was freshly inflated or
		// recycled.
		return convertView;
	}

	/**
	 * One holder exists per inflated row and lives in that row's tag; getView depends on every
	 * field being set before the tag is stored.
	 */
	class OrderNoUseHolder {
		private TextView ordered_time;// 预定日期
		private TextView ordered_StoreName;// 商家名字
		private TextView ordered_DeskName;// 桌位名字
		private TextView order_scheduled_time;// 预定时间
		private TextView ordered_paystatus_text;// 支付状态
		private TextView ordered_earnest;// 定金
		private TextView ordered_status_text;// 预定状态
		private TextView order_earnest_state;// 退还定金状态
	}

}
