/*
 * Runs the dish-ordering screen, where a left list of dish categories decides which dishes or set
 * meals fill a right list, and a confirm button passes the chosen items on to PayMoneyActivity. On
 * creation it reads the booking details from the intent, then fetches the categories and, from
 * that reply, the full dish and meal catalogue, each through a Volley request whose reply fills
 * lists held on this activity. Three placeholder entries are put ahead of the server's categories,
 * so positions 0, 1 and 2 act as search, recommended dishes and set meals. A running price total
 * lives in a field that setNum and setlotNum move up and down, and a search screen started for
 * result can replace the dish and category lists.
 */
package com.hl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.hl.R;
import com.hl.adapter.RegularDinnerAdapter;
import com.hl.adapter.RightAdapter;
import com.hl.bean.DishType;
import com.hl.bean.FoodBean;
import com.hl.bean.MealBean;
import com.hl.config.Constant;
import com.hl.util.GsonUtils;
import com.hl.util.MathUtil;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.ToastUtil;
import com.hl.util.WebApi;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
	private Button btnsreachok;
	private LeftAdapter leftadapter;
	private RightAdapter rightadapter;
	private ListView leftlv, rightlv;
	private LinearLayout btnback;
	private TextView txtallNum, txtallPrice;
	private String titleName, deskName;
	private String deskId;
	/**
	 * Booking time read from the "time" extra and passed on unchanged.
	 */
	private long reserveTime;
	public String storeId;
	private int expCount;
	private String name, phone, memo, orderStatus;
	/**
	 * Running order total: it starts at 0, setNum adds to it, setlotNum subtracts from it and a
	 * search result adds its sreach_price; nothing in this class resets it.
	 */
	double price = 0d;
	/**
	 * Read from the "deposit" extra and forwarded to PayMoneyActivity.
	 */
	private double deposit;
	private Context mContext;
	private String validate;
	public static final String KEY_ORDER_STATUS = "key_status";
	/**
	 * KEY_FOOD and KEY_MEAL carry the selected dishes and meals to PayMoneyActivity; KEY_LIST_TYPE
	 * and KEY_LIST carry the category and dish lists to DishSearchActivity, whose results are read
	 * back under the literal keys list_type and list_food.
	 */
	public static final String KEY_FOOD = "list_dinner";
	public static final String KEY_LIST_TYPE = "type_list";
	public static final String KEY_LIST = "list_all";
	public static final String KEY_MEAL = "list_meal";
	/**
	 * Assigned only when the left entry at position 2 is clicked, and null until then.
	 */
	private RegularDinnerAdapter regularDinneradapter;
	private String tag = OrderActivity.class.getSimpleName();

	/**
	 * selectlist, dinnerList and beans are reused output buffers: getSelectList, getmealList and
	 * getBeans clear and refill them on every call and return the same object, so a list obtained
	 * earlier changes when its method runs again.
	 */
	private List<FoodBean> selectlist = new ArrayList<FoodBean>();
	private List<MealBean> dinnerList = new ArrayList<MealBean>();
	/**
	 * Dishes flattened out of every set meal's Dishes array, with their Count; handed to
	 * RegularDinnerAdapter alongside meallist.
	 */
	private List<FoodBean> listfoodInfo = new ArrayList<FoodBean>();
	private List<MealBean> meallist = new ArrayList<MealBean>();
	/**
	 * Every standalone dish from the catalogue reply, and the source that getBeans, getSelectList
	 * and the category filter read from.
	 */
	private List<FoodBean> listfood = new ArrayList<FoodBean>();
	private List<FoodBean> beans = new ArrayList<FoodBean>();
	/**
	 * Dishes of the most recently clicked real category.
	 */
	private List<FoodBean> typefood = new ArrayList<FoodBean>();
	/**
	 * Category entries for the left list: three placeholders named "0", "1" and "2" followed by
	 * the server's categories; the click handler and unselectOthers set their isSelect flags and
	 * totalNum sums their select counts.
	 */
	private List<DishType> list = new ArrayList<DishType>();
	private Handler mHandler = new Handler();
	
    /**
     * Clears isSelect on the first selected entry other than item and stops there, so it assumes
     * at most one entry is selected at a time; it never marks item itself. Example: with entry 1
     * selected, unselectOthers(4) clears entry 1 and leaves the caller to mark entry 4.
     */
    public void unselectOthers(int item){
        for(int i=0; i<list.size(); i++){
            boolean isSelect = list.get(i).getIsSelect();
            if(i != item && isSelect == true){
                list.get(i).setIsSelect(false);
                break;
            }
        }
    }
    /**
     * Returns the dishes whose isIsRecommend is true, in their original order, inside the shared
     * beans buffer.
     */
    private List<FoodBean> getBeans(List<FoodBean> list) {
		beans.clear();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isIsRecommend() == true)
				beans.add(list.get(i));
		}
		return beans;
	}
	/**
	 * Keeps the dishes whose count is above zero; an empty result means no dish was chosen.
	 */
	private List<FoodBean> getSelectList(List<FoodBean> listall) {
		selectlist.clear();
		for (int i = 0; i < listall.size(); i++) {
			if (listall.get(i).getCount() > 0)
				selectlist.add(listall.get(i));
		}
		return selectlist;
	}
	/**
	 * Same filter for set meals: only those with a count above zero.
	 */
	private List<MealBean> getmealList(List<MealBean> meallist) {
		dinnerList.clear();
		for (int i = 0; i < meallist.size(); i++) {
			if (meallist.get(i).getCount() > 0)
				dinnerList.add(meallist.get(i));
		}
		return dinnerList;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_dish_order);
		mContext = this;
			initView();
			// Without extras every booking field stays null or zero, and storeId is null when the
			// requests are built.
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				storeId = bundle.getString("StoreId");
				System.out.println("门店ID：---->"+storeId);
				deskId = bundle.getString("deskId");
				reserveTime = bundle.getLong("time");
				name = bundle.getString("personName");
				phone = bundle.getString("phone");
				expCount = bundle.getInt("number");
				memo = bundle.getString("message");
				titleName = bundle.getString("shopname");
				orderStatus = bundle.getString(KEY_ORDER_STATUS);
				deskName = bundle.getString("deskName");
				System.out.println("接收餐桌名："+deskName+",订餐人:"+name+",就餐时间："+reserveTime+",就餐人数："+expCount);
				// Falls back to 100 when the extra is missing.
				deposit = bundle.getDouble("deposit", 100);
			}
			// Starts the category request; the catalogue request is chained from its reply rather
			// than started here.
			getInfo(storeId);
			// The count label shows whatever totalNum reads from list at this moment; the price
			// label starts at "0".
			txtallNum.setText(totalNum(list) + "份");
			txtallPrice.setText("0");
				btnback.setOnClickListener(this);
				btnsreachok.setOnClickListener(this);
				
				// This adapter is not attached to rightlv here; the catalogue reply builds and
				// attaches a fresh one.
				rightadapter = new RightAdapter(OrderActivity.this,
						getBeans(listfood), list, leftadapter);
				leftlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 opens search, so it leaves the current highlight alone; any
						// other position becomes the single selected entry.
						if(position!=0){
		                    OrderActivity.this.unselectOthers(position);
		                    list.get(position).setIsSelect(true);
		                    leftadapter.notifyDataSetChanged();
						}
		                if (position == 0) {
		                    // Sends the whole category and dish lists; the answer comes back under
		                    // request code 100 in onActivityResult.
		                    Intent intent = new Intent(OrderActivity.this, DishSearchActivity.class);
		                    intent.putExtra(KEY_LIST_TYPE, (Serializable)list);
		                    intent.putExtra(KEY_LIST, (Serializable)listfood);
		                    startActivityForResult(intent, 100);
		                }else if(position == 1) {
		                	rightadapter = new RightAdapter(OrderActivity.this, getBeans(listfood), list, leftadapter);
		                	rightlv.setAdapter(rightadapter);
		                }else if(position == 2) {
		                	regularDinneradapter = new RegularDinnerAdapter(OrderActivity.this, meallist,listfoodInfo, list, leftadapter);
		                	rightlv.setAdapter(regularDinneradapter);
		                }else{
		                    // typefood is shared, so it is cleared and refilled on every click.
		                    // Dishes are matched to the clicked type by exact TypeName.
		                    typefood.clear();
		                    for(int i=0; i<listfood.size();i++){
		                        if(listfood.get(i).getTypeName().equals(list.get(position).getTypeName())){
		                            typefood.add(listfood.get(i));
		                        }
		                    }
		                    rightadapter = new RightAdapter(OrderActivity.this, typefood, list,leftadapter);
		                    rightlv.setAdapter(rightadapter);
		                }
					}
				});
	}

	private void initView() {
		btnsreachok = (Button) findViewById(R.id.dish_order_ok);
		leftlv = (ListView) findViewById(R.id.list_type);
		rightlv = (ListView) findViewById(R.id.list_dish);
		btnback = (LinearLayout) findViewById(R.id.dish_food);
		txtallNum = (TextView) findViewById(R.id.txt_o_num);
		txtallPrice = (TextView) findViewById(R.id.txt_o_price);
	}

	@Override
	public void onClick(View v) {
		if (v == btnsreachok) {
			// Nothing is sent when neither a dish nor a meal has a count above zero.
			if (getmealList(meallist).size()==0&&getSelectList(listfood).size()==0) {
				Toast.makeText(OrderActivity.this, "你还没有选择任何菜品！",
						Toast.LENGTH_SHORT).show();
			} else {
				// The encoded string is only logged here; the selections themselves travel as
				// serializable extras.
				String deshes = codeDeshes(getSelectList(listfood), getmealList(meallist));
				System.out.println("点菜信息：----->"+deshes);
				// Only an orderStatus of "1", in any case, takes the scan path; null or any other
				// value takes the regular one.
				if(!"1".equalsIgnoreCase(orderStatus)){
					OrderDishIntent();
				}else {
					ScanOrderDishIntent();
				}
			}
		}else if (v == btnback) {
			finish();
		}
	}
	/**
	 * Sends the chosen meals and dishes plus every booking field under the same keys they were
	 * read with; a RESULT_OK reply to this request also finishes this screen.
	 */
	private void ScanOrderDishIntent() {
		Intent intent = new Intent(OrderActivity.this,
				PayMoneyActivity.class);
		intent.putExtra(KEY_MEAL, (Serializable)getmealList(meallist));
		intent.putExtra(KEY_FOOD, (Serializable)getSelectList(listfood));
		Bundle bundle = new Bundle();
		bundle.putString("message", memo);
		bundle.putInt("number", expCount);
		bundle.putDouble("deposit", deposit);
		bundle.putString("phone", phone);
		bundle.putLong("time", reserveTime);
		bundle.putString("deskId", deskId);
		bundle.putString("StoreId", storeId);
		bundle.putString("deskName", deskName);
		bundle.putString("personName", name);
		bundle.putString("shopname", titleName);
		bundle.putString(KEY_ORDER_STATUS, orderStatus);
		intent.putExtras(bundle);
		System.out.println("餐桌名："+deskName+",订餐人:"+name+",就餐时间："+reserveTime+",就餐人数："+expCount);
		startActivityForResult(intent, Constant.REQUESTCODE_DISHPAYMENT);
	}
	/**
	 * Carries the same extras as ScanOrderDishIntent, only without its log line.
	 */
	private void OrderDishIntent() {
		Intent intent = new Intent(OrderActivity.this,
				PayMoneyActivity.class);
		intent.putExtra(KEY_MEAL, (Serializable)getmealList(meallist));
		intent.putExtra(KEY_FOOD, (Serializable)getSelectList(listfood));
		Bundle bundle = new Bundle();
		bundle.putDouble("deposit", deposit);
		bundle.putString("message", memo);
		bundle.putInt("number", expCount);
		bundle.putString("phone", phone);
		bundle.putLong("time", reserveTime);
		bundle.putString("deskId", deskId);
		bundle.putString("deskName", deskName);
		bundle.putString("personName", name);
		bundle.putString("shopname", titleName);
		bundle.putString(KEY_ORDER_STATUS, orderStatus);
		bundle.putString("StoreId", storeId);
		intent.putExtras(bundle);
		startActivityForResult(intent, Constant.REQUESTCODE_DISHPAYMENT);
	}
	
	/**
	 * Starting point of loading; the catalogue load follows from the category reply.
	 */
	public void getInfo(String storeId){
		getFoodType(storeId);
	}
	/**
	 * 获取菜品分类
	 */
	public void getFoodType(final String storeId) {
        /*把需要传递的参数组合成JSON字符串*/
    	ProgressUtil.ProgressLoading(this, "小二上菜中,请稍候....");
        LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
        mLinkedHashMap.put("StoreId", storeId);
        // The combined parameter string is sent URL-encoded as Data in the query string, next to
        // KLIsEn=0.
        final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
        /*组合完成*/
        try {
            // This is a GET, and Volley sends getParams as a body only for body-carrying methods
            // such as POST, so here the query string is what carries the parameters.
            StringRequest mStringRequest = new StringRequest(
                    Request.Method.GET,
                    "http://web.server.example:9999//Api/Dic/List_DishesType" + "?KLIsEn=0&Data=" + URLEncoder.encode(data, "utf-8"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("getFoodType - OnResponse", response);
                            try {
                                // The three placeholders are appended before the reply is parsed,
                                // so they sit at positions 0 to 2 ahead of the server's
                                // categories; they are added on every reply, including one whose
                                // status reports failure.
                                int placeholderCount = 3;
                        		for (int i = 0; i < placeholderCount; i++) {
                        			DishType placeholder = new DishType();
                        			placeholder.setTypeName(i+ "");
                        			list.add(placeholder);
                        		}
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray array = jsonObject.getJSONArray("Data");
                                String message = jsonObject.getString("Message");
                                int status = jsonObject.getInt("Status");
                                // Status -1 or 0 counts as failure: the progress is dismissed, the
                                // server's Message is shown and the catalogue request is never
                                // started.
                                if (status == -1 || status == 0) {
                                    ProgressUtil.ProgressDismiss(mContext);
                                    ToastUtil.show(mContext, message);
                                    return;
                                }
                                // Each entry copies only TypeName, Active and AppDisplay; a
                                // missing key throws JSONException and lands in the catch below.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    DishType dishType = new DishType();
                                    dishType.setTypeName(object.get("TypeName").toString());
                                    dishType.setActive(object.getBoolean("Active"));
                                    dishType.setAppDisplay(object.getBoolean("AppDisplay"));
                                	list.add(dishType);
                                	// Runs on every pass, so the recommended entry ends up
                                	// selected whenever at least one category arrives; with an
                                	// empty Data array nothing is marked.
                                	list.get(1).setIsSelect(true);
                                }
                                // Built only after all categories are appended, so the adapter
                                // sees the full list.
                                leftadapter = new LeftAdapter(OrderActivity.this, list);
                	        	leftlv.setAdapter(leftadapter);
                	        	// Chains the catalogue request; the progress shown above stays up
                	        	// until that reply or its error dismisses it.
                	        	istypeover();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ProgressUtil.ProgressDismiss(mContext);
                                ToastUtil.show(mContext, R.string.data_failed);
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("getFoodType - error", error + "");
                            ProgressUtil.ProgressDismiss(OrderActivity.this);
                        }
                    }) {
                // Same KLIsEn and Data pair as in the query string.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    /**
                     * 传递数据说明：
                     * KLIsEn value = 0
                     * Data value 需要传递的参数被组合为JSON字符串
                     */
                    Map<String, String> params = new LinkedHashMap<String, String>();
                    params.put("KLIsEn", "0");
                    params.put("Data", data);
                    return params;
                }
            };
            WebApi.webSend(mStringRequest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
	/**
	 * 该接口获取类型商品，包括菜或套餐
	 */
	public void istypeover() {
		try {
			// Loads all dishes and meals for the store in one call, with TypeId 0 and both the
			// dish and meal flags set.
			getFoodList(storeId, 0, true, true, "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * @param StoreId
	 * @param TypeId     类别ID
	 * @param RDishes        是否支持点菜
	 * @param RMeal        是否支持点套餐
	 * @param Keyword        菜品名或拼音码
	 * @throws UnsupportedEncodingException
	 */
	public void getFoodList(String StoreId, int TypeId, boolean RDishes, boolean RMeal, String Keyword) throws UnsupportedEncodingException {
        /*把需要传递的参数组合成JSON字符串*/
        LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
        mLinkedHashMap.put("StoreId", StoreId);
        mLinkedHashMap.put("TypeId", TypeId);
        mLinkedHashMap.put("RDishes", RDishes);
        mLinkedHashMap.put("RMeal", RMeal);
        mLinkedHashMap.put("Keyword", "");
        // PageIndex 0 with PageSize Integer.MAX_VALUE asks for everything in a single page.
        mLinkedHashMap.put("PageIndex", 0);
        mLinkedHashMap.put("PageSize", Integer.MAX_VALUE);
        final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
        /*组合完成*/
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
        		"http://web.server.example:9999//Api/Dishes/List_Dishes" + "?KLIsEn=0&Data=" + URLEncoder.encode(data, "utf-8"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	// Dismissed first, so every outcome below, including a parse failure,
                    	// closes the progress started in getFoodType.
                    	ProgressUtil.ProgressDismiss(OrderActivity.this);
                    	try {
                			JSONObject jsonObject = new JSONObject(response);
                			String message = jsonObject.getString("Message");
                			int status = jsonObject.getInt("Status");
                			if (status == -1 || status == 0) {
                				ToastUtil.show(mContext, message);
                				return;
                			}
                			// Data holds two arrays, Dishes and Meal, each handled in its own
                			// block below.
                			JSONObject dataJson = jsonObject.getJSONObject("Data");
                            {
                                JSONArray dishesArray = dataJson.getJSONArray("Dishes");
                                System.out.println("菜品：----->"+dishesArray.toString());
                                for (int i = 0; i < dishesArray.length(); i++) {
                                    JSONObject dishObject = dishesArray.getJSONObject(i);
                                    FoodBean foodBean = new FoodBean();
                                    foodBean.setTypeId(dishObject.getString("TypeId"));
                                    foodBean.setId(dishObject.getString("Id"));
                                    foodBean.setCurrentPrice(dishObject.getDouble("CurrentPrice"));
                                    foodBean.setDiscount(dishObject.getDouble("Discount"));
                                    foodBean.setDishesName(dishObject.getString("DishesName"));
                                    foodBean.setTypeName(dishObject.getString("TypeName"));
                                    foodBean.setIsRecommend(dishObject.getBoolean("IsRecommend"));
                                    foodBean.setPrice(dishObject.getDouble("Price"));
                                    foodBean.setImgUrl(dishObject.getString("ImgUrl"));
                                    // Appended rather than replaced, so a repeated reply would add
                                    // the same dishes again.
                                    listfood.add(foodBean);
                                }
                                // The right list opens on recommended dishes, matching the entry
                                // selected in the category reply.
                                rightadapter = new RightAdapter(OrderActivity.this,
    								getBeans(listfood), list, leftadapter);
    							rightlv.setAdapter(rightadapter);
                            }
                            {
                                JSONArray mealArray = dataJson.getJSONArray("Meal");
                                System.out.println("套餐：----->"+mealArray.toString());
                                for (int i = 0; i < mealArray.length(); i++) {
                                    JSONObject mealobject = mealArray.getJSONObject(i);
                                    MealBean mealBean = new MealBean();
                                    mealBean.setCurrentPrice(mealobject.getDouble("CurrentPrice"));
                                    mealBean.setDiscount(mealobject.getDouble("Discount"));
                                    mealBean.setId(mealobject.getString("Id"));
                                    // Meals are typed "2", the same kind marker codeDeshes writes
                                    // for meals.
                                    mealBean.setType("2");
                                    mealBean.setImgUrl(mealobject.getString("ImgUrl"));
                                    mealBean.setMealName(mealobject.getString("MealName"));
                                    // Gson turns each meal's Dishes array into a LinkedList of
                                    // FoodBean; the log line counts a null result as zero.
                                    LinkedList<FoodBean> foodBeans = GsonUtils.parseListsFromJsons(
                                            mealobject.getJSONArray("Dishes").toString(),
                                            new TypeToken<LinkedList<FoodBean>>() {
                                            }.getType());
                                    Log.i(tag, "foodBeans:" + (foodBeans == null ? 0 : foodBeans.size()));
                                    mealBean.setFoodBeans(foodBeans);
                                    mealBean.setPrice(mealobject.getDouble("Price"));
                                    meallist.add(mealBean);
                                }
								// A second pass over the same array flattens every meal's dishes
								// into listfoodInfo in meal order, keeping each dish's Count;
								// unlike the Gson pass it copies only the fields named here.
								for (int i = 0; i < mealArray.length(); i++) {
									JSONObject meal = (JSONObject) mealArray.get(i);
									JSONArray jsonArray = meal.getJSONArray("Dishes");
									for (int j = 0; j < jsonArray.length(); j++) {
										JSONObject dishObject = jsonArray.getJSONObject(j);
										FoodBean foodBean = new FoodBean();
										foodBean.setId(dishObject.getString("Id"));
										foodBean.setCurrentPrice(dishObject.getDouble("CurrentPrice"));
										foodBean.setDiscount(dishObject.getDouble("Discount"));

										foodBean.setDishesName(dishObject.getString("DishesName"));
										foodBean.setImgUrl(dishObject
												.getString("ImgUrl"));
										foodBean.setCount(dishObject.getInt("Count"));
										foodBean.setDiscount(dishObject.getDouble("Discount"));
										listfoodInfo.add(foodBean);
									}
								}
							}
                        } catch (Exception e) {
                            // Any exception stops parsing where it happened, so listfood, meallist
                            // and listfoodInfo keep whatever was appended before the failure.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("getFoodType - error", error + "");
                        ProgressUtil.ProgressDismiss(OrderActivity.this);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                /**
                 * 传递数据说明：
                 * KLIsEn value = 0
                 * Data value 需要传递的参数被组合为JSON字符串
                 */
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("KLIsEn", "0");
                params.put("Data", data);
                return params;
            }
        };
        WebApi.webSend(mStringRequest);
    }
	
	/**
	 * Sums getSelectNum over the given categories; an empty list gives 0.
	 */
	public int totalNum(List<DishType> list) {
		int number = 0;
		for (int i = 0; i < list.size(); i++) {
			number += list.get(i).getSelectNum();
		}
		return number;
	}

	/**
	 * Adds currentPrice to the running total and shows it through MathUtil.decimalMethod(price, 1). The log
	 * line runs before the addition, so it records the previous total.
	 */
	public void setNum(double currentPrice) {
		Log.i(tag, "price:" + MathUtil.decimalMethod(price,1));
		txtallNum.setText(totalNum(list) + "份");
		price += currentPrice;
		txtallPrice.setText(MathUtil.decimalMethod(price,1) + "");
	}
	/**
	 * regularDinneradapter exists only after the position 2 entry has been clicked, so this must
	 * not run before that.
	 */
	public void changeAdapter(){
		regularDinneradapter.notifyDataSetChanged();
	}
	/**
	 * @param selectlist  菜品list
	 * @param dinnerList 套餐list
	 * @return  菜品的uuid,类别,数量集合
	 */
	public String codeDeshes(List<FoodBean> selectlist, List<MealBean> dinnerList) {
		// Each record is id, kind and count followed by a semicolon, with kind 0 for dishes and 2
		// for meals, and zero counts skipped. Example: a dish with Id A and count 2 plus a meal
		// with Id M and count 1 give "A,0,2;M,2,1;".
		String deshes = "";
		for(int i=0;i<selectlist.size();i++){
			if(selectlist.get(i).getCount()!=0){
				String id = selectlist.get(i).getId();
				String num = selectlist.get(i).getCount()+"";
				String s = id+","+0+","+num+";";
				deshes = deshes.concat(s);
			}
		}
		for(int i=0;i<dinnerList.size();i++){
			if(dinnerList.get(i).getCount()!=0){
				String id = dinnerList.get(i).getId();
				String num = dinnerList.get(i).getCount()+"";
				String s = id+","+2+","+num+";";
				deshes = deshes.concat(s);
			}
		}
		return deshes;
	}

	/**
	 * Mirror of setNum: takes currentPrice off the running total and refreshes both labels.
	 */
	public void setlotNum(double currentPrice) {
		txtallNum.setText(totalNum(list) + "份");
		price -= currentPrice;
		txtallPrice.setText(MathUtil.decimalMethod(price,1) + "");		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(tag, "OrderActivity:" + requestCode);
		Log.i(tag, "resultCode:" + resultCode);
		// Results other than RESULT_OK are ignored, and super.onActivityResult is only reached
		// inside this branch.
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				// The returned lists replace listfood and list outright, so adapters and filters
				// built afterwards read the search screen's copies.
				listfood = (List<FoodBean>) data.getSerializableExtra("list_food");
				list = (List<DishType>)data.getSerializableExtra("list_type");
				System.out.println("caipin:--->"+listfood+"leixing :--->"+list);
				// Clears any selected category other than the recommended entry, to match the
				// recommended dishes shown next.
				OrderActivity.this.unselectOthers(1);
				leftadapter = new LeftAdapter(OrderActivity.this, list);
	        	leftlv.setAdapter(leftadapter);
	        	rightadapter = new RightAdapter(OrderActivity.this, getBeans(listfood), list, leftadapter);
				rightlv.setAdapter(rightadapter);
				rightadapter.notifyDataSetChanged();
				leftadapter.notifyDataSetChanged();
				txtallNum.setText(totalNum(list) + "份");
				// The search screen's price is added to the running total, with 0 when absent;
				// this label is set from the raw double rather than through
				// MathUtil.decimalMethod.
				double sreachPrice = data.getDoubleExtra("sreach_price", 0);
				System.out.println(sreachPrice+"");
				System.out.println(price+"");				
				price += sreachPrice;
				System.out.println("ppppp:---->"+price);
				txtallPrice.setText(price+"");
			} else if (requestCode == Constant.REQUESTCODE_DISHPAYMENT) {
				setResult(RESULT_OK);
				finish();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
