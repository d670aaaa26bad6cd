package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.DishesWine;
import com.hl.test.InterTest;

import java.util.List;

/**
 * One row per DishesWine, with plus and minus buttons. Count changes from both buttons are
 * reported through interTest, so setCallBack must be called before any click.
 */
public class DishListAdapter extends BaseAdapter {


	private static final String TAG = DishListAdapter.class.getSimpleName();
	private List<DishesWine> data = null;
	private Context context = null;
	private int dishChooseNum = 0;
	private InterTest interTest;
	private int typeId = 0;

	public DishListAdapter(Context context,List<DishesWine> data) {
		this.context = context;
		this.data = data;
		
	}
	
	@Override
	public int getCount() {
		
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * This field is overwritten on every getView call, so click listeners must use the captured
	 * rowHolder and not this field.
	 */
	ViewHolder holder = null;
	class ViewHolder {
		TextView dishName,priceOld,dishNum;
		Button numAdd,numJian;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DishesWine dInfo = data.get(position);
		if(convertView==null){
			holder =new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.item_dish, null);
			holder.dishName =(TextView)convertView.findViewById(R.id.dish_name_tv);
			holder.priceOld =(TextView)convertView.findViewById(R.id.price_old_tv);
			holder.dishNum =(TextView)convertView.findViewById(R.id.dish_num_count);
			holder.numAdd =(Button)convertView.findViewById(R.id.dish_num_add);
			holder.numJian =(Button)convertView.findViewById(R.id.dish_num_jian);
			convertView.setTag(holder);
		}else{ 
			holder = (ViewHolder) convertView.getTag();
		}
		// Zero or fewer hides the minus button and count but still sets "0", so the minus listener
		// parses a number.
		if(dInfo.getNum() <= 0){
			holder.numJian.setVisibility(View.INVISIBLE);
			holder.dishNum.setVisibility(View.INVISIBLE);
			holder.dishNum.setText("0");
		}else{
			holder.numJian.setVisibility(View.VISIBLE);
			holder.dishNum.setVisibility(View.VISIBLE);
			holder.dishNum.setText(dInfo.getNum()+"");
		}
		
		// 监听器使用当前行的holder，而不是最后绑定的holder
		final ViewHolder rowHolder = holder;
		// Listeners are replaced on every bind because the view is recycled. Each one captures
		// this row's position and dInfo.
		holder.numAdd.setOnClickListener(new View.OnClickListener() {//加
			@Override
			public void onClick(View v) {
				// The adapter never changes num itself. The callback with true is the only path
				// for an increase, the callback with false for a decrease.
				if(dInfo.getNum()<99){//最多不能超过99个
					rowHolder.numJian.setVisibility(View.VISIBLE);
					rowHolder.dishNum.setVisibility(View.VISIBLE);
				interTest.callBackMethod(position, true);	
				}
			}
		});
		
		holder.numJian.setOnClickListener(new View.OnClickListener() {//减
			@Override
			public void onClick(View v) {
				if(dInfo.getNum()>0){
					// This reads the number shown on screen, not dInfo. It hides the minus button
					// and count when the number left after this decrease is 0 or below.
					int left = Integer.parseInt(rowHolder.dishNum.getText().toString()) - 1;
					if(left<=0){
					rowHolder.numJian.setVisibility(View.INVISIBLE);
					rowHolder.dishNum.setVisibility(View.INVISIBLE);
					} 
					interTest.callBackMethod(position, false);
				}
			}
		});
		
		
		return convertView;
	}
	
	/** 
	 * 得到选中数量
	 * @return
	 */
	public int getChooseCount() {
		return dishChooseNum;
	}

	public List<DishesWine> getData() {
		return data;
	}

	public void setData(List<DishesWine> data) {
		this.data = data;
	}
	
	public void setCallBack(InterTest interTest){
		this.interTest=interTest;
	}

}
