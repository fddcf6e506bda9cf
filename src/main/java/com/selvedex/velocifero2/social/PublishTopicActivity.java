/*
 * Lets the user pick up to five topic labels for a post and returns that choice to the calling
 * screen. On create it fetches the label list with the stored token. A main-looper handler then
 * fills the bottom chip group with one chip per label, and each chip's id equals the label's
 * index. Checking a bottom chip copies it to the top group under id index+10, tracked by
 * chipList01, topSelectedMap and groupTopNum, and checking a top chip removes it again. Typing in
 * the edit field enables posting a new label, and the server's reply also lands as a top chip.
 * Leaving by back, the back icon or the right text maps top chip texts to label ids and sets
 * result 103 before finishing.
 */
package com.selvedex.velocifero2.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.bean.AddLabelInfo;
import com.selvedex.velocifero2.social.bean.LabelInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements TextWatcher so topicEt reports edits to afterTextChanged; the other two watcher
 * callbacks are empty.
 */
public class PublishTopicActivity extends AppCompatActivity implements TextWatcher {

    @BindView(R.id.chip_group_top)
    ChipGroup chipGroupTop;
    @BindView(R.id.img_top_back)
    ImageView imgTopBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.chip_group_bottom)
    ChipGroup chipGroupBottom;
    @BindView(R.id.new_topic)
    TextView newTopic;
    @BindView(R.id.topic_et)
    EditText topicEt;

    /**
     * Labels from the server in response order, plus any added through postNewLabel; a label's
     * index here is its bottom chip id and, plus 10, its top chip id.
     */
    private ArrayList<LabelInfo.ResultList> labelList;
    /**
     * Chips currently in the top group, kept in step with groupTopNum; their texts are matched
     * against labels when the result is built.
     */
    private ArrayList<Chip> chipList01;
    /**
     * Bottom chips built by the handler, searched by id when a bottom chip is checked.
     */
    private ArrayList<Chip> chipList02;
    /**
     * Result lists filled by toLabIDArray: label ids here, and the matching chip texts, each
     * followed by a space, in labelStrList.
     */
    private ArrayList<String> labelIdList;
    private ArrayList<String> labelStrList;
    private String token;
    private String newLabelContent;
    /**
     * Maps a top chip's id (label index + 10) to that chip, so a check event on the top group can
     * find the view to remove.
     */
    private HashMap<Integer, Chip> topSelectedMap;
    private AddLabelInfo.LabelArrList labelArr;
    /**
     * Cap on top chips; groupTopNum is compared with it before every add.
     */
    private static final int MAXNUM = 5;
    private int groupTopNum = 0;
    private final int RESULTCODE03 = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_topic);
        ButterKnife.bind(this);
        imgRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        txtTitle.setText(R.string.title_topic);

        labelList = new ArrayList<>();
        chipList02 = new ArrayList<>();
        chipList01 = new ArrayList<>();
        labelIdList = new ArrayList<>();
        labelStrList = new ArrayList<>();
        topSelectedMap = new HashMap<>();

        // An empty token skips the label fetch, which leaves both chip groups empty.
        token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            //获取标签
            getLabelData(token);
        }
        //标签选中
        chipGroupTop.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                Log.i("publishTopicActivity001", "chipGroupTop==" + checkedId +"  size==" + group.getChildCount());
                // A non-positive id, as reported when no chip is checked, is ignored; top chips
                // all carry ids of 10 or more.
                if (checkedId > 0) {
                    // Checking a top chip removes it: the chip is found through topSelectedMap,
                    // then dropped from chipList01, the counter and the group.
                    Chip chip = topSelectedMap.get(checkedId);
                    //点击已选中的标签则将其移除
                    if (chipList01.contains(chip)) {
                        groupTopNum--;
                        chipList01.remove(chip);
                        chipGroupTop.removeView(chip);
                    }
                }
            }
        });

        chipGroupBottom.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                // The loop only confirms that checkedId belongs to a bottom chip; since bottom ids
                // equal label indexes, checkedId then indexes labelList directly.
                for (int pos = 0; pos < chipList02.size(); pos++) {
                    if (checkedId == chipList02.get(pos).getId()) {
                        // With five top chips already present, a toast is shown instead and
                        // nothing is added.
                        if (groupTopNum < MAXNUM) {
                            Chip chip = (Chip) LayoutInflater.from(PublishTopicActivity.this)
                                    .inflate(R.layout.item_chip, chipGroupTop, false)
                                    .findViewById(R.id.item_chip);
                            String str = labelList.get(checkedId).getContent();
                            chip.setText("# " + labelList.get(checkedId).getContent());
                            // Offset by 10 so top ids stay apart from bottom ids; e.g. label 3
                            // gives bottom chip 3 and top chip 13, stored under map key 13.
                            chip.setId(checkedId + 10);
                            Log.i("chipGroupBottom", "chipGroupBottom==" + (checkedId + 10));

                            // A label already on top, compared by its "# " text, ends the listener
                            // before the counter or lists change, so the freshly inflated chip is
                            // dropped.
                            for (int pos2 = 0; pos2 < chipList01.size(); pos2++) {
                                CharSequence str2 = chipList01.get(pos2).getText();
                                if (("# " + str).contentEquals(str2))
                                    return;
                            }
                            // Counter, list, map and group are updated together so a later removal
                            // can undo all four.
                            groupTopNum++;
                            chipList01.add(chip);
                            topSelectedMap.put(checkedId + 10, chip);
                            chipGroupTop.addView(chip);
                        } else {
                            Toast.makeText(PublishTopicActivity.this, "最多添加5个", Toast.LENGTH_SHORT).show();
                        }
                        Log.i("publishTopicActivity001", "pos==" + pos);
                    }
                }
                Log.i("publishTopicActivity001", "id==" + group.getCheckedChipId());
            }
        });
        topicEt.addTextChangedListener(this);
    }

    //查询标签数据
    private void getLabelData(String token) {
        // Requests labels with action "getLabel"; a null body or a status other than "0" leaves
        // the lists untouched, and a network failure does nothing.
        MyApplication.getNetLink()
                .getLabel(token, "getLabel")
                .enqueue(new Callback<LabelInfo>() {
                    @Override
                    public void onResponse(Call<LabelInfo> call, Response<LabelInfo> response) {
                        LabelInfo labelInfo = response.body();
                        if (labelInfo == null)
                            return;
                        Log.i("publishTopicActivity001", "getStatus==" + labelInfo.getStatus());

                        if (labelInfo.getStatus().equals("0")) {
                            List<LabelInfo.ResultList> labelArrList = labelInfo.getResult();
                            Log.i("publishTopicActivity001", "size==" + labelArrList.size());
                            // Labels are appended, and message 101 then builds chips for the whole
                            // list.
                            labelList.addAll(labelArrList);
                            mHandler.sendEmptyMessage(101);
                        }
                    }

                    @Override
                    public void onFailure(Call<LabelInfo> call, Throwable t) {

                    }
                });
    }

    /**
     * Builds the bottom chips on the main looper once labels arrive; 101 is the only message it
     * acts on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                for (int idx = 0; idx < labelList.size(); idx++) {
                    Chip chip = (Chip) LayoutInflater.from(PublishTopicActivity.this)
                            .inflate(R.layout.item_chip, chipGroupBottom, false)
                            .findViewById(R.id.item_chip);
                    chip.setText("# " + labelList.get(idx).getContent());
                    // The chip id is the label's index, which the bottom listener relies on to
                    // read labelList by checkedId.
                    chip.setId(idx);
                    chipList02.add(chip);
                    chipGroupBottom.addView(chip);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending 101 message so chips are not built for a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The back icon and the right text both return the selection; the new-topic button posts only
     * when the edit text holds something.
     */
    @OnClick({R.id.img_top_back, R.id.tv_right, R.id.new_topic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
            case R.id.tv_right:
                //设置传递的新参数值
                toLabIDArray();
                setLabelIntent(labelIdList.toString());
                break;
            case R.id.new_topic:
                if (!TextUtils.isEmpty(newLabelContent))
                    postNewLabel(token, newLabelContent);
                break;
        }
    }

    //传递标签数据
    private void setLabelIntent(String labelIDArray) {
        // Puts the id list string and the text list into the result intent under code 103, then
        // closes the screen.
        Intent intent = new Intent();
        intent.putExtra("labelIDArray", labelIDArray);
        intent.putStringArrayListExtra("labelTxtArray", labelStrList);
        setResult(RESULTCODE03, intent);
        finish();
    }

    //获取标签id集合
    private void toLabIDArray() {
        // Walks labels in labelList order and, for each one, every top chip. A label whose "#
        // content" equals a chip's text adds that text plus a space to labelStrList and the
        // label's id to labelIdList. With labels A (id 7) and B (id 9) and one top chip "# B", the
        // ids become [9], and labelIDArray is the string "[9]". Output order follows labelList,
        // not the order in which chips were picked, and with no top chips nothing is added.
        if (chipList01.size() > 0) {
            for (int i = 0; i < labelList.size(); i++) {
                String contentStr = "# " + labelList.get(i).getContent();
                if (!TextUtils.isEmpty(contentStr)) {

                    for (int x = 0; x < chipList01.size(); x++) {
                        String chipStr = (String) chipList01.get(x).getText();
                        if (contentStr.equals(chipStr)) {
                            labelStrList.add(chipStr + " ");
                            labelIdList.add(labelList.get(i).getId());
                        }
                    }
                }
            }
            Log.i("chipList01", "size==" + chipList01.size() + "   IDset==" + labelIdList.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes, so the caller receives it.
        //设置传递的新参数值
        toLabIDArray();
        setLabelIntent(labelIdList.toString());
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Keeps newLabelContent in step with the field and shows the new-topic button as selected with
     * white text only while the field is non-empty, gray otherwise.
     */
    @Override
    public void afterTextChanged(Editable s) {
        newLabelContent = s.toString();
        if (TextUtils.isEmpty(s)) {
            newTopic.setSelected(false);
            newTopic.setTextColor(getColor(R.color.text_gray));
        } else {
            newTopic.setSelected(true);
            newTopic.setTextColor(getColor(R.color.white));
        }
    }

    //增加新标签
    private void postNewLabel(String token, String newLabel) {
        // Sends the typed label with action "addLabel", and on status "0" the reply's label
        // becomes a top chip. A failure shows a toast; a null body or another status does nothing.
        MyApplication.getNetLink()
                .AddLabel(token, newLabel, "addLabel")
                .enqueue(new Callback<AddLabelInfo>() {
                    // Set on each response: true unless the returned id already exists in
                    // labelList.
                    boolean isNewOne;

                    @Override
                    public void onResponse(Call<AddLabelInfo> call, Response<AddLabelInfo> response) {
                        AddLabelInfo labelArrInfo = response.body();
                        if (labelArrInfo == null)
                            return;
                        Log.i("publishTopicActivity001", "getStatus==" + labelArrInfo.getStatus());

                        if (labelArrInfo.getStatus().equals("0")) {
                            labelArr = labelArrInfo.getLabelArr();
                            isNewOne = true;

                            String newIdStr = labelArr.getLabelId();
                            // Starts at the index a new entry would take; e.g. with 8 labels a new
                            // one goes to index 8, and its top chip gets id 18.
                            int newIdx = labelList.size();
                            // An id already in labelList reuses that index, so the chip id matches
                            // one picked from the bottom group.
                            for (int i = 0; i < labelList.size(); i++) {
                                if (labelList.get(i).getId().equals(newIdStr)) {
                                    newIdx = i;
                                    isNewOne = false;
                                    break;
                                }
                            }
                            // New labels are appended to labelList with empty num and uid so
                            // toLabIDArray can map the new chip's text back to its id; no bottom
                            // chip is made for them.
                            if (isNewOne) {
                                //增加新Id集合
                                LabelInfo.ResultList resultList = new LabelInfo.ResultList();
                                resultList.setContent(labelArr.getContent());
                                resultList.setId(labelArr.getLabelId());
                                resultList.setNum("");
                                resultList.setUid("");
                                labelList.add(resultList);

                                Log.i("chipList01", "chipList01=新label=  id==" + labelArr.getLabelId());
                            }
                            Log.i("publishTopicActivity002", "data==" + labelArr.getContent() + "  id==" + labelArr.getLabelId());

                            //为新增的添加标签
                            if (groupTopNum < MAXNUM) {
                                Chip chip01 = (Chip) LayoutInflater.from(PublishTopicActivity.this)
                                        .inflate(R.layout.item_chip, chipGroupTop, false)
                                        .findViewById(R.id.item_chip);
                                String str = labelArr.getContent();
                                chip01.setText("# " + str);
                                // Id is the label's index in labelList plus 10, matching chips
                                // chosen from the bottom group.
                                chip01.setId(newIdx + 10);
                                // The same duplicate-by-text check as the bottom listener: a label
                                // already on top ends the callback without being counted.
                                for (int pos2 = 0; pos2 < chipList01.size(); pos2++) {
                                    CharSequence str2 = chipList01.get(pos2).getText();
                                    if (("# " + str).contentEquals(str2))
                                        return;
                                }
                                groupTopNum++;
                                chipList01.add(chip01);
                                topSelectedMap.put(newIdx + 10, chip01);
                                chipGroupTop.addView(chip01);
                            } else {
                                Toast.makeText(PublishTopicActivity.this, "最多添加5个", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Only a toast; counters and lists stay as they were.
                    @Override
                    public void onFailure(Call<AddLabelInfo> call, Throwable t) {
                        Toast.makeText(PublishTopicActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
