/*
 * Backs a list of review rows, one per map in mDatas, each showing a WordsCard's word in the
 * checkred colour and its meaning in gray. Tapping a row serializes the whole list to JSON, starts
 * WordsListMainActivity with the tapped index and secret flags, then finishes the hosting
 * activity.
 */
package wkw.zgjy.com.utils.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import wkw.zgjy.com.R;
import wkw.zgjy.com.domain.WordsCard;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;
import wkw.zgjy.com.wkw.SecretFinalWordActivity;
import wkw.zgjy.com.wkw.WordsListMainActivity;

public class SecretWordsAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;

	/**
	 * Element i must map the key "wordsCard"+i to a card, e.g. index 2 is read under "wordsCard2";
	 * a missing key makes getWordCard throw NullPointerException.
	 */
	protected List<Map<String, WordsCard>> mDatas;

	protected Context mContext;
	/**
	 * Both this and position are overwritten by each getWordCard call, so they describe only the
	 * last row built; click listeners use their own captured position.
	 */
	private ViewHolder holder;
	private int position;

	public SecretWordsAdapter(Context context, List<Map<String, WordsCard>> mDatas) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Map<String, WordsCard> getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getWordCard(position, convertView, parent);
	}
	
	public View getWordCard(final int position, View convertView, ViewGroup parent){
		// A fresh row is inflated on every call and convertView is not reused, so no text or
		// listener carries over from another row.
		convertView = mInflater.inflate(R.layout.word_review_item, parent, false);
		this.position = position;
		this.holder = new ViewHolder();

		holder.word_review_item_tv = (TextView) convertView
				.findViewById(R.id.word_review_item_tv);
		holder.word_review_item_tvd = (TextView) convertView
				.findViewById(R.id.word_review_item_tvd);
		holder.word_review_item = (RelativeLayout) convertView
				.findViewById(R.id.word_review_item);
		
		holder.word_review_item_tv.setTextColor(convertView.getResources().getColor(R.color.checkred));
		holder.word_review_item_tvd.setTextColor(convertView.getResources().getColor(R.color.gray));
		
		holder.word_review_item_tv.setText(getItem(position).get("wordsCard"+position).getWord());
		holder.word_review_item_tvd.setText(getItem(position).get("wordsCard"+position).getMeans());
		
		holder.word_review_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Sent one-based: tapping the first row (index 0) passes 1.
				intent.putExtra("position", position + 1);
				intent.putExtra("in", "1");
				intent.putExtra("flag", "true");
				intent.putExtra("json", listToJson(mDatas));
				intent.putExtra("secret", "true");
				intent.setClass(mContext,
							WordsListMainActivity.class);
				mContext.startActivity(intent);
				((SecretFinalWordActivity)mContext).finish();
				
			}
		});
		return convertView;
	}
	public final class ViewHolder {
		private TextView word_review_item_tv;// 标题
		private TextView word_review_item_tvd;// 副标题
		private RelativeLayout word_review_item;// 跳转至学习界面的选框
	}	
	/**
	 * Returns null, after printing the stack trace, if JacksonJsonUtil throws, so the "json" extra
	 * can be null.
	 */
	public String listToJson(List<Map<String, WordsCard>> list) {
		String jsonString = null;
		JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
		try {
			jsonString = jacksonJsonUtil.listToJson(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
}
