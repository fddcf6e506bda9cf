/*
 * Manages the NFC cards paired with a connected Bluetooth device by sending it short text
 * commands. Button clicks, the swipe-to-delete menu and onResume queue commands through
 * commandSender. Replies arrive as broadcasts, which mReceiver parses to fill the card list and
 * set the search flags. A background thread ticks about once a second and, while count_time is
 * below ten, asks the UI thread to turn those flags into a success, an already-bound or a
 * not-found result. Before each re-read the card id set and list are cleared, so the replies
 * rebuild them.
 */
package com.selvedex.velocifero2.vehicle;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.DividerItemDecoration;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.SwipeMenuBuilder;
import com.selvedex.velocifero2.vehicle.adapter.RecyclerAdapter;
import com.selvedex.velocifero2.vehicle.bean.NfcCard;
import com.selvedex.velocifero2.vehicle.bean.SwipeMenu;
import com.selvedex.velocifero2.vehicle.bean.SwipeMenuItem;
import com.selvedex.velocifero2.view.AutoDismissDialog;
import com.selvedex.velocifero2.view.SwapRecyclerView;
import com.selvedex.velocifero2.view.SwipeMenuView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click handler for the bound buttons and as the SwipeMenuBuilder that supplies each
 * row's delete menu.
 */
public class NfcActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuBuilder {

    private static final String TAG = "NfcActivityLog";

    @BindView(R.id.circle_bar_image)
    ImageView topBarBack;
    @BindView(R.id.circle_bar_title)
    TextView topBarTitle;
    @BindView(R.id.nfc_card_rv)
    SwapRecyclerView recyclerView;
    @BindView(R.id.nfc_fun_btn)
    Button nfcFunBtn;
    @BindView(R.id.nfc_framelayout)
    FrameLayout nfcFramelayout;
    @BindView(R.id.empty_view_layout)
    LinearLayout emptyViewLayout;

    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.searching_layout)
    LinearLayout searchingLayout;
    @BindView(R.id.search_result_layout)
    LinearLayout searchResultLayout;
    @BindView(R.id.searching_img)
    ImageView searchingImg;
    @BindView(R.id.search_result_tv)
    TextView searchResultTv;
    @BindView(R.id.search_result_image)
    ImageView searchResultImage;
    @BindView(R.id.search_result_btn)
    Button searchResultBtn;

    private SharedPreferences preferences;
    private Animation operatingAnim;
    /**
     * Row index of the most recent swipe, set in onSwipeEnd and used to close that row's menu
     * after a delete is confirmed.
     */
    private int pos;
    /**
     * Search state read by searchSuccessOrNot: isSearching blocks a second start, while
     * isSearchSuccess and isBound come from device replies and choose which result is shown.
     */
    private Boolean isSearching = false;
    private Boolean isSearchSuccess = false;
    private Boolean isBound = false;
    private Boolean isConnect = false;
    /**
     * Written on the UI thread in onDestroy and read by the polling thread, hence volatile; false
     * ends its loop.
     */
    private volatile boolean isRun = true;
    /**
     * Ticks since the current search started. The polling thread and the UI thread both change it
     * under the activity's lock, and a value of ten or more stops further checks.
     */
    private volatile int count_time = 0;
    private String bindCardId = "";

    private HashSet<String> nfcCardsIdSet;//NFC 卡集合，用来去重
    private List<NfcCard> nfcCardItems;//NFC 卡片数量集合
    private RecyclerAdapter adapter;

    /**
     * Commands sent to the device as text: RFAD=1 starts card adding, RFAD=0 ends it, and RFRP=?
     * asks for stored cards, with each reply adding at most one card.
     */
    private final String RFAD_0 = "+RFAD=0";
    private final String RFAD_1 = "+RFAD=1";
    private final String RFDL = "+RFDL=";
    private final String RFRP_00 = "+RFRP=?";

    private LFBluetootService bleService;
    private Handler mHandler = new Handler();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
        ButterKnife.bind(this);
        topBarTitle.setText(R.string.nfc_bind);
        initView();
        initEvent();
        registerBroadcast();
    }

    /**
     * Check qty of cards and set visibility
     */
    private void refreshView() {
        // Five or more cards hide the add button, and with none the empty view shows; for example,
        // two cards show the button and hide the empty view.
        if (nfcCardItems.size() >= 5) {
            nfcFunBtn.setVisibility(View.GONE);
            emptyViewLayout.setVisibility(View.GONE);
        } else if (nfcCardItems.size() <= 0) {
            nfcFunBtn.setVisibility(View.VISIBLE);
            emptyViewLayout.setVisibility(View.VISIBLE);
        } else {
            emptyViewLayout.setVisibility(View.GONE);
            nfcFunBtn.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();//刷新视图
    }

    private void initView() {
    }

    private void initEvent() {
        ButterKnife.bind(this);
        preferences = MyApplication.preferences;
        nfcCardsIdSet = new HashSet<>();
        nfcCardItems = new ArrayList<>();
        // The adapter shares nfcCardItems, so rows update by changing that list and then calling
        // notifyDataSetChanged.
        adapter = new RecyclerAdapter(nfcCardItems, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.setOnSwipeListener(new SwapRecyclerView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int pos) {

            }

            @Override
            public void onSwipeEnd(int pos) {
                // Only the end position is kept; the delete dialog later closes the menu at this
                // index.
                NfcActivity.this.pos = pos;

            }
        });
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object data, int position) {//点击
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object data, int position) {
                return true;
            }
        });

        //绑定卡时的点击效果
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.bluetooth_jiazai);
        // A linear interpolator keeps the searching icon's animation at a constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    /**
     * 删除 nfc 卡 弹框提示
     */
    private void deleteNfcCardDialog(int position) {
        Dialog dialg = new Dialog(this, R.style.myStyle);
        dialg.setContentView(R.layout.delete_nfccrad_dialog);
        // Outside touches are ignored, so the dialog closes only through its two buttons.
        dialg.setCanceledOnTouchOutside(false);
        dialg.show();

        dialg.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialg.dismiss();
            }
        });
        dialg.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open swipe menu is closed at pos, the swiped row, while position picks the
                // card whose proof goes into the delete command.
                recyclerView.smoothCloseMenu(pos);
                NfcCard data = (NfcCard) adapter.getItem(position);
                commandSender("+RFDL=" + data.getProof(), 0);
                // The local list is emptied and re-read 150 ms after the delete command, so the
                // device's replies decide which cards remain instead of this code removing the
                // row.
                nfcCardsIdSet.clear();
                nfcCardItems.clear();
                commandSender("+RFRP=?", 150);
                dialg.dismiss();
                showResultDialog(getResources().getString(R.string.delete_success));
            }
        });
    }

    @Override
    public SwipeMenuView create() {
        SwipeMenu menu = new SwipeMenu(this);
        SwipeMenuItem closeItem = new SwipeMenuItem(this);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        // Only the delete item is added, which makes it index 0 in the click listener below.
        deleteItem.setWidth(dp2px(60))
                .setBackground(new ColorDrawable(NfcActivity.this.getColor(R.color.nfc_delete)))
                .setIcon(getDrawable(R.mipmap.nfc_delete_icon));
        menu.addMenuItem(deleteItem);
        SwipeMenuView menuView = new SwipeMenuView(menu);
        menuView.setOnMenuItemClickListener(mOnSwipeItemClickListener);
        return menuView;
    }

    private SwipeMenuView.OnMenuItemClickListener mOnSwipeItemClickListener = new SwipeMenuView.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Index 0 is the delete item, the only item that create adds.
            if (index == 0) {
                //执行删除操作
                NfcActivity.this.deleteNfcCardDialog(position);
            }
        }
    };

    private int dp2px(int dp) {
        // The result is truncated to an int; at a density of 2.0, 60 dp gives 120 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @OnClick({R.id.cancel_search_img, R.id.search_result_btn, R.id.nfc_fun_btn, R.id.circle_bar_image})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circle_bar_image:
                this.finish();
                break;
            case R.id.cancel_search_img:
                //取消搜索
                commandSender(RFAD_0, 0);
                // After add mode is ended, the list is cleared and RFRP=? is queued 100 ms later,
                // so the reply broadcasts rebuild it; handler order keeps the 0 ms command first.
                nfcCardsIdSet.clear();
                nfcCardItems.clear();
                commandSender(RFRP_00, 100);
                resetSearchData();
                searchLayout.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.GONE);
                break;
            case R.id.nfc_fun_btn:
                //开始绑定卡——搜索卡
                if (!isSearching) {//没有进入绑定卡状态，就点击搜索
                    Log.i(TAG, "click to start search");
                    startSearch();
                    // The device is told to start adding only after the search panel is shown and
                    // count_time is reset.
                    commandSender(RFAD_1, 0);
                }
                break;
            case R.id.search_result_btn:
                //绑定卡成功和不成功之后的 状态操作按钮
                if (!isSearchSuccess && !isSearching) {//没有搜索到卡，搜索不成功，重新搜索
                    Log.i(TAG, "click to search again");
                    // RFAD=0 goes out first and RFAD=1 follows 100 ms later, which restarts the
                    // device's add mode before a new search timer begins.
                    commandSender(RFAD_0, 0);
                    commandSender(RFAD_1, 100);
                    resetSearchData();
                    startSearch();
                } else if (isSearchSuccess && !isSearching) {//搜索到卡，可以关闭
                    Log.i(TAG, "click to close");
                    // This is the same teardown as cancelling: leave add mode, re-read the card
                    // list, reset the flags and hide all search panels.
                    commandSender(RFAD_0, 0);
                    nfcCardsIdSet.clear();
                    nfcCardItems.clear();
                    commandSender(RFRP_00, 100);
                    resetSearchData();
                    searchLayout.setVisibility(View.GONE);
                    searchingLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void commandSender(String command, int delayMillis) {
        // Commands go through the main-thread Handler, so commands with equal delays run in call
        // order, and a 0 ms command still waits for the current message to finish; bleService must
        // already be set by registerBroadcast.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bleService.sendString(command);
            }
        }, delayMillis);
        // The log line is written when the command is queued, not when it is sent.
        Log.i(TAG, "send to ble: delayMillis==" + delayMillis + " / command==" + command);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * 删除 nfc 卡成功后，显示弹框
     */
    private void showResultDialog(String result) {
        View view = getLayoutInflater().inflate(R.layout.dialog_delete_result, null);
        TextView resultTip = view.findViewById(R.id.result_tip);
        resultTip.setText(result);
        AutoDismissDialog dialog = new AutoDismissDialog(this, R.style.myStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    private void resetSearchData() {
        // Clearing isSearching here is what lets the add button and the retry branch start a new
        // search.
        isBound = isSearching = isSearchSuccess = false;
        bindCardId = "";
        searchResultTv.setText("");
    }

    /**
     * 开始搜索NFC 卡
     */
    private void startSearch() {
        isSearching = true;
        // count_time is reset under the same lock the polling thread uses, so the next ticks post
        // checks again.
        synchronized (this) { count_time = 0; }
        searchLayout.setVisibility(View.VISIBLE);
        searchingLayout.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.GONE);
        searchingImg.startAnimation(operatingAnim);
    }

    private void searchSuccessOrNot() {
        if (isSearchSuccess) {//绑定成功
            // Setting count_time to 10 makes the next tick's test fail, so no more checks are
            // posted after a success.
            synchronized (this) { count_time = 10; }
            searchResultTv.setText(R.string.binding_success);
            searchingImg.clearAnimation();
            searchResultImage.setImageResource(R.mipmap.nfc_card_img);
            searchResultBtn.setText(R.string.off);
            searchResultBtn.setBackground(getResources().getDrawable(R.drawable.nfc_search_btn_bg));

            searchingLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.VISIBLE);
            isSearching = false;
        } else if (count_time == 10 || isBound) {//绑定失败
            // This branch is reached when the check posted by the tick that moved count_time from
            // 9 to 10 sees no success, about ten seconds after startSearch, or earlier when the
            // device reported E5. Both cases pin count_time at 10 to stop the checks.
            synchronized (this) { count_time = 10; }
            isSearchSuccess = false;
            isSearching = false;
            if (isBound) {//E5
                searchResultTv.setText(R.string.nfc_bound);
                // Resource 0 clears the image for the already-bound case.
                searchResultImage.setImageResource(0);
            } else {
                searchResultTv.setText(R.string.search_not_found);
                searchResultImage.setImageResource(R.mipmap.empty_img);
            }
            searchingImg.clearAnimation();
            searchResultBtn.setText(R.string.search_again);
            searchingLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card list is requested on every resume, and mReceiver drops replies whose id is
        // already listed.
        commandSender(RFRP_00, 0);
        // the polling thread can only be started once
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }
        // This refreshes with whatever the list holds now; replies that arrive later call
        // refreshView again.
        refreshView();
    }

    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (isRun) {
                try {
                    // Because the thread sleeps first, the first check comes about one second
                    // after it starts.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                boolean check;
                synchronized (NfcActivity.this) {
                    // The old value is compared and then incremented. After a reset to 0, ticks
                    // see 0 through 9 and post ten checks; after that the count only grows, so
                    // nothing is posted until the next reset.
                    check = count_time++ < 10;
                }
                if (check) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Flags and views are touched only on the UI thread; this thread only
                            // counts.
                            searchSuccessOrNot();
                        }
                    });
                }

            }
        }
    });

    private void registerBroadcast() {
        // commandSender depends on this assignment, which onCreate makes before onResume queues
        // the first command.
        bleService = LFBluetootService.getInstent();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        registerReceiver(mReceiver, intentFilter);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // isConnect follows the broadcasts: connection, code-ok and data mark it true, while
            // disconnection and service discovery mark it false.
            if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                isConnect = true;
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                isConnect = true;
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                isConnect = false;
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                isConnect = false;
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                isConnect = true;
                byte[] buf = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                // If gbk decoding is unsupported, string stays empty and no branch below matches.
                String string = "";
                try {
                    // Uppercasing with the root locale makes the matches below independent of the
                    // device's language.
                    string = new String(buf, "gbk").toUpperCase(Locale.ROOT);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                if (string.contains("RFAD")) {//绑定卡——开始搜索 发送RFAD=1后的返回数据
                    // An error reply such as +RFAD=E5 is exactly 8 characters long and fails this
                    // test; a longer reply counts as a bound card, and its characters 6–7 are kept
                    // as bindCardId.
                    if (string.length() > 8) {
                        bindCardId = string.substring(6, 8);
                        commandSender(RFAD_0, 0);//绑定卡成功后，发送RFAD=0
                        isSearchSuccess = true;
                    }
                    if (string.equals("+RFAD=E5")) {//绑定卡失败——该蓝牙已经绑定卡
                        // Only isBound is set here; the next tick's check turns it into the
                        // already-bound result.
                        isBound = true;
                        commandSender(RFAD_0, 0);
                    } else if (string.equals("+RFAD=E4")) {
                        // E4 only ends add mode; with no flag set, the search runs on until the
                        // tenth tick reports not found.
                        commandSender(RFAD_0, 0);
                    }
                } else if (string.contains("RFDL")) {//删除卡
                } else if (string.contains("RFRP")) {//读取卡数据 RFRP
                    // Characters 6–7 are the id and 8–15 are the time; a time of "00000000" or
                    // a reply shorter than 16 characters marks an empty slot.
                    String id = string.length() >= 16 ? string.substring(6, 8) : "";
                    String time = string.length() >= 16 ? string.substring(8, 16) : "00000000";
                    // Ids already in the set are skipped, so repeated RFRP replies add each card
                    // only once.
                    if (!time.equals("00000000") && !nfcCardsIdSet.contains(id)) {
                        Log.i(TAG, "add to set==" + id);
                        nfcCardsIdSet.add(id);

                        NfcCard card = new NfcCard(id);
                        nfcCardItems.add(card);
                    }
                    // This runs for every RFRP reply, including empty slots, so the visibility
                    // rules stay current.
                    refreshView();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With isRun false, the polling loop ends at its next test, after the current sleep.
        isRun = false;
        // This pairs with the registerReceiver call made from onCreate.
        unregisterReceiver(mReceiver);
    }
}
