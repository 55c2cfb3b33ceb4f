/*
 * Feeds a RecyclerView a fixed page: an image banner, a category row, a hot row and a title row at
 * positions 0 to 3, followed by one content row per answer. The constructor fills the answer list
 * with three built-in entries. getItemViewType maps each position to one of five row types, and
 * onCreateViewHolder inflates a layout for each type. onBindViewHolder passes data only to content
 * rows, shifting the position back by the four header rows.
 */
package com.beldenia.cat.module.voice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldenia.cat.R;
import com.beldenia.cat.model.AnswerModel;
import com.beldenia.cat.module.voice.adapter.viewholder.CategoryViewHolder;
import com.beldenia.cat.module.voice.adapter.viewholder.ContentViewHolder;
import com.beldenia.cat.module.voice.adapter.viewholder.HotViewHolder;
import com.beldenia.cat.module.voice.adapter.viewholder.ImageViewHolder;
import com.beldenia.cat.module.voice.adapter.viewholder.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter {
    private static final int TYPE_IMG = 0;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_HOT = 2;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_CONTENT = 4;

    /**
     * Holds the answers shown as content rows; an answer's index in this list equals its adapter
     * position minus four.
     */
    private List<AnswerModel> answerModelList = new ArrayList<>();


    /**
     * Loads three fixed question and answer pairs, so the list starts with seven rows.
     */
    public VoiceAdapter() {
        AnswerModel model = new AnswerModel();
        model.title = "什么样的猫才叫做起司猫? 起司猫种类大科普!";
        model.answer = "起司猫也就是我们平时常提到的美国短毛猫,美国短毛猫指的是宠物猫品种，其中有一种叫美短加白的猫咪就是我们要说到的起司猫。\n" +
                "\n" +
                "起司猫之所以受到大家的喜爱是因为它们可爱的外表和粘人的性格，由于起司猫的智商很高，对环境的适应能力也很强，再加上它们温顺的性格，所以才得到了大家对它们的青睐。";
        answerModelList.add(model);
        model = new AnswerModel();
        model.title = "新来的小猫不吃猫粮怎么办";
        model.answer = "刚到新环境的小猫不吃猫粮这是一种很正常的现象。主人可以给猫咪准备一些零食或者小玩具，增进猫咪和主人的感情，让猫咪尽快熟悉新的环境；主人还可以给猫咪准备一些罐头或者营养膏，相对于猫粮来说适口性更强，帮助猫咪慢慢过渡等等。如果猫咪长时间不吃饭，主人要尽快带猫咪去宠物医院检查，查看是否有其他疾病。";
        answerModelList.add(model);

        model = new AnswerModel();
        model.title = "小猫把奶嘴头咬断吞进去了";
        model.answer = "猫咪在喝奶的时候，如果把奶嘴头咬断了吞进去，主人要及时带猫咪去宠物医院进行检查，以免堵塞猫咪的呼吸道或者消化道，引起猫咪出现死亡。如果猫咪在平时有咬东西的习惯，主人可以用注射器给猫咪喂食，或者放在碗里让猫咪自己吃，定时定点饲喂，以免猫咪误食奶嘴头引发危险。";
        answerModelList.add(model);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each type gets its own layout and holder; the type value comes from getItemViewType, so
        // these constants must match what it returns.
        switch (i) {
            case TYPE_IMG:
                View imgView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_main_img, null);
                return new ImageViewHolder(imgView);
            case TYPE_CATEGORY:
                View categoryView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_main_category, null);
                return new CategoryViewHolder(categoryView);
            case TYPE_HOT:
                View hotView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_main_hot, null);
                return new HotViewHolder(hotView);
            case TYPE_TITLE:
                View titleView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_main_title, null);
                return new TitleViewHolder(titleView);
            case TYPE_CONTENT:
                View contentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_main_content, null);
                return new ContentViewHolder(contentView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int itemViewType = getItemViewType(i);
        // Header rows take no data from this adapter, so only content rows are bound.
        switch (itemViewType) {
            case TYPE_IMG:
            case TYPE_CATEGORY:
            case TYPE_HOT:
            case TYPE_TITLE:
                break;
            case TYPE_CONTENT:
                ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
                // Subtracts the four header rows; with three answers, position 5 maps to answer
                // index 1.
                AnswerModel answerModel = answerModelList.get(i - 4);
                contentViewHolder.bindData(answerModel);
                break;
        }

    }


    @Override
    public int getItemCount() {
        // With no answers the count is 3, so only the image, category and hot rows show and the
        // title row is left out.
        if (answerModelList == null || answerModelList.size() == 0) {
            return 3;
        }
        // Four header rows plus one row per answer; the three built-in answers give 7.
        return answerModelList.size() + 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_IMG;
        }
        if (position == 1) {
            return TYPE_CATEGORY;
        }
        if (position == 2) {
            return TYPE_HOT;
        }
        if (position == 3) {
            return TYPE_TITLE;
        }
        // Positions 0 to 3 have already returned above, so any position from 4 on is a content
        // row.
        if (position >= 4) {
            return TYPE_CONTENT;
        }
        return super.getItemViewType(position);
    }
}
