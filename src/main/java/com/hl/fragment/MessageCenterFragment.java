/*
 * Shows the user's server-side message list under a MessageHeaderView in a SwipeMenuListView, with
 * pull-to-refresh, load-more paging and a swipe delete button. onCreateView wires the list and,
 * when logged in, loads page 0. onRefresh and onLoadMore call webGetMessageList with state 1 or 2,
 * and its success handler hands the page to SystemMessageAdapter.setData and records mPageIndex.
 * webMessageOpeartion sends Delete_Message: with Tag 0 from the swipe button it removes the row on
 * success, and with Tag 1 it is sent when a row is tapped, just before OrderDetailActivity opens.
 * The offline branch and both callbacks of the parsed list request end in onLoad, which resets the
 * progress and list indicators.
 */
package com.hl.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.hl.R;
import com.hl.activity.OrderDetailActivity;
import com.hl.adapter.SystemMessageAdapter;
import com.hl.bean.MessageBaseBean;
import com.hl.bean.MessageDataBaseBean;
import com.hl.config.Constant;
import com.hl.util.GsonRequest;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.UserUtil;
import com.hl.util.WebApi;
import com.hl.widget.MessageHeaderView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageCenterFragment extends XmBaseFragment implements SwipeMenuListView.IXListViewListener {
    /**
     * Set from getActivity() in onCreateView; the toasts, dialogs and requests here all use it, so
     * they need the view to exist first.
     */
    private Context mContext;

    private SwipeMenuListView messageListView;

    private MessageHeaderView headerView;

    /**
     * Holds the loaded messages; webGetMessageList fills it through setData, and the swipe delete
     * removes items from its getMessages list.
     */
    private SystemMessageAdapter messageAdapter;

    public View rootView;

    /**
     * Zero-based page number of the last page that arrived. onRefresh resets it and onLoadMore
     * asks for the page after it.
     */
    private int mPageIndex;

    private String tag = "MessageCenterFragment";

    /**
     * Number of items asked for in every list request.
     */
    public static final int PAGESIZE = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.message_activity, container, false);

        messageListView = (SwipeMenuListView) rootView.findViewById(R.id.message_list);

        // The header is added before setAdapter, the order ListView needs on older Android
        // versions.
        headerView = new MessageHeaderView(mContext);
        messageListView.addHeaderView(headerView);
        messageAdapter = new SystemMessageAdapter(getActivity());
        messageListView.setAdapter(messageAdapter);
        messageListView.setPullRefreshEnable(true);
        // Load-more stays off until a page with data arrives.
        messageListView.setPullLoadEnable(false);
        // 设置监听器
        messageListView.setXListViewListener(this);

        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(tag, "position:" + position);
                // Positions 0 and 1 are not treated as messages. From position 2 on, the item is
                // cast to MessageDataBaseBean, sent with Tag 1, and its order number opens
                // OrderDetailActivity.
                switch (position) {
                    case 0:

                        break;
                    case 1:
                        ToastUtil.show(mContext, "暂未开放");
                        break;
                    default:
                        try {
                            webMessageOpeartion((MessageDataBaseBean) parent.getItemAtPosition(position), 1);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Started through the activity, so the result for
                        // Constant.REQUESTCODE_MESSAGE arrives in the activity's onActivityResult,
                        // not this fragment's.
                        getActivity().startActivityForResult(new Intent(mContext, OrderDetailActivity.class).putExtra("OrderNo", ((MessageDataBaseBean) parent.getItemAtPosition(position)).getOrderNo()), Constant.REQUESTCODE_MESSAGE);
                        break;
                }
            }

        });

        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Each row gets one red 90 dp delete button, so menu index 0 is always delete.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(
                        0xff, 0x00, 0x00)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        messageListView.setMenuCreator(creator);
        messageListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Log.i(tag, "position:" + position);
                // The bean is taken from the adapter by the row position and sent with Tag 0,
                // which shows progress and removes it from the list on success.
                switch (index) {
                    case 0:
                        MessageDataBaseBean bean = (MessageDataBaseBean) messageAdapter.getItem(position);
                        try {
                            webMessageOpeartion(bean, 0);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        Log.i(tag, "net");
        // The first load asks for page mPageIndex (0 on a new fragment) with state 0; isFirst
        // shows a progress dialog. Without a web login nothing is requested.
        if (UserUtil.isWebLogin(mContext)) {
            webGetMessageList("", -1, mPageIndex, PAGESIZE, 0, true, false);
        }
        return rootView;
    }

    /**
     * The list exists only after onCreateView, hence the null check.
     */
    public void autoRefresh() {
        if (messageListView != null) {
            messageListView.autoRefresh();
        }
    }

    /**
     * MessageType "" and IsRead -1 are sent as given, and state is passed on to
     * SystemMessageAdapter.setData (0 first load, 1 refresh, 2 load-more here). isFirst shows a
     * progress dialog, and isRefresh keeps an empty page from disabling load-more.
     */
    public void webGetMessageList(String MessageType, int IsRead, final int PageIndex,
                                  int PageSize, int state, final boolean isFirst, final boolean isRefresh) {
        // onLoad still runs offline, so a pulled header or footer stops spinning.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, R.string.net_off);
            onLoad();
        } else {
            if (isFirst) {
                ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
            }
            // The LinkedHashMap keeps parameter order for PhoneUtil.getWebParamString, whose
            // result is posted as the Data form field next to KLIsEn 0.
            LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<>();
            mLinkedHashMap.put("MessageType", MessageType);
            mLinkedHashMap.put("IsRead", IsRead);
            mLinkedHashMap.put("PageIndex", PageIndex);
            mLinkedHashMap.put("PageSize", PageSize);
            final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
            WebApi.webSend(new GsonRequest<MessageBaseBean>(
                    Request.Method.POST, "http://api.example:9999//Api/Users/List_Message", MessageBaseBean.class,
                    null, new Response.Listener<MessageBaseBean>() {

                @Override
                public void onResponse(MessageBaseBean response) {
                    Log.i(tag, "获取列表");
                    LinkedList<MessageDataBaseBean> data = response.getData();
                    int status = response.getStatus();
                    String message = response.getMessage();
                    // Status 0 and -1 show the server message and leave mPageIndex and the adapter
                    // untouched; other values besides 1 do nothing before onLoad.
                    switch (status) {
                        case 0:
                        case -1:
                            ToastUtil.show(mContext, message);
                            break;
                        case 1:
                            // This is recorded even for an empty page; for example, an empty page
                            // 3 sets mPageIndex to 3, so the next load-more asks for page 4.
                            mPageIndex = PageIndex;
                            if (data.size() > 0) {
                                messageListView.setPullLoadEnable(true);
                            } else {
                                // An empty page shows the no-more toast and disables load-more
                                // only for load-more calls; after an empty first load or refresh
                                // the footer stays as it was.
                                if (!isRefresh) {
                                    if (!isFirst) {
                                        ToastUtil.show(mContext,
                                                R.string.data_nomore);
                                        messageListView.setPullLoadEnable(false);
                                    }
                                }
                            }
                            // setData also runs for empty pages, with the caller's state.
                            messageAdapter.setData(data, state);

                            break;

                        default:
                            break;
                    }

                    onLoad();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(tag, "error:" + error.getMessage());
                    ToastUtil.show(mContext, R.string.data_failed);
                    // A network or parse error turns load-more off; a later load that returns data
                    // turns it back on.
                    messageListView.setPullLoadEnable(false);
                    onLoad();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("KLIsEn", "0");
                    params.put("Data", data);
                    return params;

                }

            });
            WebApi.webSend(new StringRequest(Request.Method.POST,
                    "http://api.example:9999//Api/Users/List_Message", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.i(tag, "response:" + response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(tag, "error:" + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("KLIsEn", "0");
                    params.put("Data", data);
                    return params;

                }

            });
        }
    }

    /**
     * Sends the Ids and Tag as encoded Data in the query string of a GET. Tag 0 shows a progress
     * dialog and, on status 1, shows the server message and removes the bean from the adapter's
     * list. Tag 1 shows only the server message, and only when status is 0 or -1.
     * URLEncoder.encode declares UnsupportedEncodingException, which the callers catch, although
     * UTF-8 is always available.
     */
    public void webMessageOpeartion(final MessageDataBaseBean bean, final int Tag) throws UnsupportedEncodingException {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, R.string.net_off);
        } else {
            if (!UserUtil.isWebLogin(mContext)) {
                ToastUtil.show(mContext, R.string.nologintext);
            } else {
                if (Tag == 0) {
                    ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
                }
                LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<>();
                mLinkedHashMap.put("Ids", bean.getId());
                mLinkedHashMap.put("Tag", Tag);
                String data = PhoneUtil.getWebParamString(mLinkedHashMap);
                WebApi.webSend(new StringRequest(
                        Request.Method.GET, "http://api.example:9999//Api/Users/Delete_Message" + "?KLIsEn=0&Data=" + URLEncoder.encode(data, "utf-8"), new Response.Listener<String>() {
                    // Overwritten by each response this listener handles.
                    JSONObject mJsonObject;

                    @Override
                    public void onResponse(String response) {
                        Log.i(tag, "response:" + response);
                        // Dismissed for both tags, even though only Tag 0 showed a dialog.
                        ProgressUtil.ProgressDismiss(mContext);
                        if (!StringUtil.isEmpty(response)) {
                            try {
                                mJsonObject = new JSONObject(response);
                                int status = mJsonObject.getInt("Status");
                                String message = mJsonObject.getString("Message");
                                switch (status) {
                                    case 0:
                                    case -1:
                                        if (1 == Tag) {
                                            ToastUtil.show(mContext,
                                                    message);
                                        }
                                        break;
                                    case 1:
                                        if (Tag == 0) {
                                            ToastUtil.show(mContext,
                                                    message);
                                            LinkedList<MessageDataBaseBean> messages = messageAdapter.getMessages();
                                            // contains and remove compare with equals. The swipe
                                            // path passes the adapter's own instance, so it is
                                            // found unless the list changed in the meantime.
                                            if (messages != null && messages.contains(bean)) {
                                                messages.remove(bean);
                                                messageAdapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtil.show(mContext, R.string.delete_failed);
                                            }
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(tag, "error:" + error.getMessage());
                        ProgressUtil.ProgressDismiss(mContext);
                        if (Tag == 0) {
                            ToastUtil.show(mContext, R.string.delete_failed);
                        }
                    }
                }));
            }
        }
    }

    /**
     * Crops the square whose side is the shorter edge, at the bottom of a tall image or the right
     * of a wide one, and rounds it. The output keeps the input's size and is transparent
     * elsewhere. For 100×150 the square is (0,50)-(100,150).
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rect_x = 0;
        int rect_y = 0;
        int length = 0;
        if (width <= height) {
            length = width;
            rect_x = 0;
            rect_y = height - width;
        } else {
            length = height;
            rect_x = width - height;
            rect_y = 0;
        }
        final Rect rect = new Rect(rect_x, rect_y, rect_x + length, rect_y + length);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The radius is side·√2/2 truncated, for example 70 for side 100, which is more than half
        // the side.
        int radius = (int) (Math.sqrt(length * length * 2.0) / 2);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps source pixels only where the rounded shape was drawn, masking the bitmap to
        // that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * 将dp转化为px
     *
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        // Uses the current display density, so 90 dp at density 2.0 gives 180 px; getResources
        // needs the fragment attached.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onRefresh() {
        // Paging restarts at page 0 with state 1, and isFirst false means no progress dialog while
        // the list header shows the refresh.
        mPageIndex = 0;
        webGetMessageList("", -1, mPageIndex, PAGESIZE, 1, false, true);
    }

    /**
     * The list callbacks call this in place of a finish step; notifyDataSetChanged also redraws
     * pages given to setData.
     */
    private void onLoad() {
        ProgressUtil.ProgressDismiss(mContext);
        messageAdapter.notifyDataSetChanged();
        messageListView.stopRefresh();
        messageListView.stopLoadMore();
        messageListView.setRefreshTime(getTime());

    }

    public String getTime() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, hence +1. Minutes are not zero-padded, so 9:05 shows as 9:5.
        int month = cal.get(Calendar.MONTH) + 1;
        int day_of_month = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        return year + "年" + month + "月" + day_of_month + "日" + hour + ":"
                + minute;
    }

    @Override
    public void onLoadMore() {
        Log.i(tag, "onLoadMore");
        // Asks for the page after the last one that arrived, so the first load-more asks for page
        // 1 and a failed one is asked for again. It passes state 2.
        webGetMessageList("", -1, mPageIndex + 1, PAGESIZE, 2, false, false);
    }
}
