/*
 * Shows one set meal in a dialog: its dishes in a list, its discount, original and discounted
 * prices, and plus and minus icons for choosing how many to order. The constructor takes the meal,
 * the caller's list of dish types and the left-hand list's adapter, and onCreate fills the views
 * from the meal and its stored count. Each plus or minus click changes the local count and adjusts
 * the selected number of each dish type whose name matches the meal's type. It then refreshes the
 * left adapter, calls back into the hosting OrderActivity and writes the count back into the meal.
 */
package com.hl.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.R;
import com.hl.activity.LeftAdapter;
import com.hl.activity.OrderActivity;
import com.hl.adapter.RegulerDinnerInfoAdapter;
import com.hl.bean.DishType;
import com.hl.bean.FoodBean;
import com.hl.bean.MealBean;
import com.hl.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class RegulardinnerDialog extends Dialog implements View.OnClickListener {

    private TextView t_title;

    private TextView dialog_discount;
    private TextView dialog_price;
    private TextView dialog_disprice;
    private TextView dialog_number_txt;

    private ListView t_listView;

    private ImageView imgadd;
    private ImageView imglot;

    private Context context;

    private List<FoodBean> listfoodInfo = new ArrayList<>();

    private MealBean bean;
    /**
     * Quantity chosen for this meal, seeded from the meal's count in onCreate and capped at 99 by
     * the plus click.
     */
    private int number = 0;
    /**
     * The caller's own list, not a copy, so the selectNum changes made on its entries are visible
     * to the caller after each click.
     */
    private List<DishType> list = new ArrayList<>();
    LeftAdapter adapter;

    /**
     * The context is cast to OrderActivity on every click, so it must be that activity.
     */
    public RegulardinnerDialog(Context context, List<FoodBean> lstFoodBeans, MealBean bean, List<DishType> dishTypes, LeftAdapter adapter) {
        super(context);
        this.context = context;
        this.listfoodInfo = lstFoodBeans;
        this.bean = bean;
        list = dishTypes;
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.regular_dinner_dialog);

        t_title = (TextView) findViewById(R.id.page_title);
        dialog_discount = (TextView) findViewById(R.id.dialog_discount);
        dialog_price = (TextView) findViewById(R.id.dialog_price);
        dialog_disprice = (TextView) findViewById(R.id.dialog_disprice);
        dialog_number_txt = (TextView) findViewById(R.id.dialog_number_txt);
        t_listView = (ListView) findViewById(R.id.t_order_list);
        imgadd = (ImageView) findViewById(R.id.dialog_add_icon);
        imglot = (ImageView) findViewById(R.id.dialog_lot_icon);

        imgadd.setOnClickListener(this);
        imglot.setOnClickListener(this);

        RegulerDinnerInfoAdapter infoAdapter = new RegulerDinnerInfoAdapter(context, bean.getFoodBeans());
        t_listView.setAdapter(infoAdapter);
        t_title.setText(bean.getMealName());

        //套餐折扣
        dialog_discount.setText(bean.getDiscount() == 1?"原价":bean.getDiscount()*10.0 + "折");
        //套餐原价格
        dialog_disprice.setText(String.valueOf(MathUtil.decimalMethod(bean.getPrice(), 1)));
        //套餐优惠价格
        dialog_price.setText(String.valueOf(MathUtil.decimalMethod(bean.getCurrentPrice(), 1)));
        dialog_number_txt.setText(bean.getCount() + "");

        //初始化选中数量
        number = bean.getCount();
        // With nothing selected, the minus icon and count label are hidden and only the plus icon
        // is shown.
        if (number == 0) {
            imglot.setVisibility(View.INVISIBLE);
            dialog_number_txt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 点加减购，同时影响左边的选中数量和总数量
     */
    @Override
    public void onClick(View v) {
        if (v == imgadd) {
            // At 99 the click changes nothing except the write-back of the unchanged count at the
            // end of the method.
            if (number != 99) {
                number++;
                String type = bean.getType();
                // Each dish type whose name equals the meal's type gets one more selected item;
                // for a meal of type X, a type X entry with selectNum 2 goes to 3.
                for(int i = 0;i<list.size();i++){
                    if(type.equals(list.get(i).getTypeName())){
                        list.get(i).setSelectNum(list.get(i).getSelectNum()+1);
                    }
                }
                if (number != 0) {
                    imglot.setVisibility(View.VISIBLE);
                    dialog_number_txt.setVisibility(View.VISIBLE);
                    dialog_number_txt.setText(number + "");
                }
                // The left list is refreshed only after its data has been changed above, so it
                // shows the new selected numbers.
                adapter.notifyDataSetChanged();
                ((OrderActivity) context).changeAdapter();
                ((OrderActivity)context).setNum(bean.getCurrentPrice());
            }

        } else if (v == imglot) {
            // Mirrors the plus branch: one fewer selected item for each matching dish type, and
            // setlotNum is called with the meal's current price instead of setNum.
            number--;
            String type = bean.getType();
            for(int i = 0;i<list.size();i++){
                if(type.equals(list.get(i).getTypeName())){
                    list.get(i).setSelectNum(list.get(i).getSelectNum()-1);
                }
            }
            if (number != 0) {
                imglot.setVisibility(View.VISIBLE);
                dialog_number_txt.setVisibility(View.VISIBLE);
                dialog_number_txt.setText(number + "");

            } else if (number == 0) {
                // Returning to zero restores the same hidden state that onCreate sets for a meal
                // with no count.
                imglot.setVisibility(View.INVISIBLE);
                dialog_number_txt.setVisibility(View.INVISIBLE);
            }
            adapter.notifyDataSetChanged();
            ((OrderActivity) context).changeAdapter();
            ((OrderActivity)context).setlotNum(bean.getCurrentPrice());
        }
        // Runs after either branch so the meal keeps the quantity, and the next dialog opened for
        // it starts from that value.
        bean.setCount(number);
    }

}
