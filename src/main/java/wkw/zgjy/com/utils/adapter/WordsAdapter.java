/*
 * Builds review rows for a list of WordsCard maps and colours progress blocks on each row from the
 * card's know value and five flags given at construction. Each row shows the word and meaning.
 * Tapping a row serializes the whole list to JSON and opens WordsListMainActivity with the tapped
 * index and the five flags, plus a title that carries the list size for the "know" and "unKnow"
 * modes. Within a block, a count of 1, 2 or 3 colours the top segment, the top and middle
 * segments, or all three.
 */
package wkw.zgjy.com.utils.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import wkw.zgjy.com.R;
import wkw.zgjy.com.domain.WordsCard;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;
import wkw.zgjy.com.wkw.WordsListMainActivity;

public class WordsAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;

	/**
	 * Element i must map the key "wordsCard"+i to a card, e.g. index 4 is read under "wordsCard4";
	 * a missing key throws NullPointerException in getWordCard.
	 */
	protected List<Map<String, WordsCard>> mDatas;

	protected Context mContext;
	private ViewHolder holder;
	private int position;
	/**
	 * The five right* flags choose which colour block a row shows; each is tested with == against
	 * the literal "true", so any other value, including null, leaves that block untouched.
	 */
	private String rightTop = null;
	private String rightDown = null;
	private String rightTopt = null;
	private String rightMiddle = null;
	private String rightDownd = null;
	/**
	 * Only "know" and "unKnow" add a title extra on click; any other value, including null, sends
	 * no title.
	 */
	private String know = null;

	/**
	 * Flags are taken in the order rightTop, rightDown, rightTopt, rightMiddle, rightDownd, know;
	 * swapping two of the strings still compiles but changes which blocks appear.
	 */
	public WordsAdapter(Context context, List<Map<String, WordsCard>> mDatas,
			String rightTop, String rightDown, String rightTopt,
			String rightMiddle, String rightDownd, String know) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.rightTop = rightTop;
		this.rightDown = rightDown;
		this.rightTopt = rightTopt;
		this.rightMiddle = rightMiddle;
		this.rightDownd = rightDownd;
		this.know = know;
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
		// The index itself is the id, so ids shift if mDatas is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getWordCard(position, convertView, parent);
	}

	public View getWordCard(final int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call, so every visibility and background change below
		// starts from the layout's defaults.
		convertView = mInflater.inflate(R.layout.word_review_item, parent,
				false);
		// Overwritten on each call, so these fields only ever hold the last row built; the click
		// listener captures its own position.
		this.position = position;
		this.holder = new ViewHolder();

		holder.word_review_item_tv = (TextView) convertView
				.findViewById(R.id.word_review_item_tv);
		holder.word_review_item_tvd = (TextView) convertView
				.findViewById(R.id.word_review_item_tvd);
		holder.word_review_item_fl_green = (FrameLayout) convertView
				.findViewById(R.id.word_review_item_fl_green);
		holder.word_review_item_fl_red = (FrameLayout) convertView
				.findViewById(R.id.word_review_item_fl_red);
		holder.word_review_item_fl_orange = (FrameLayout) convertView
				.findViewById(R.id.word_review_item_fl_orange);
		holder.word_review_item_fl_green_llt = (LinearLayout) convertView
				.findViewById(R.id.word_review_item_fl_green_llt);
		holder.word_review_item_fl_green_llm = (LinearLayout) convertView
				.findViewById(R.id.word_review_item_fl_green_llm);
		holder.word_review_item_fl_green_lld = (LinearLayout) convertView
				.findViewById(R.id.word_review_item_fl_green_lld);
		holder.word_review_item_fl_redt = (LinearLayout) convertView
				.findViewById(R.id.word_review_item_fl_redt);
		holder.word_review_item_fl_redm = (LinearLayout) convertView
				.findViewById(R.id.word_review_item_fl_redm);
		holder.word_review_item_fl_redd = (LinearLayout) convertView
				.findViewById(R.id.word_review_item_fl_redd);
		holder.word_review_item_fl_oranget = (LinearLayout) convertView
				.findViewById(R.id.word_review_item_fl_oranget);
		holder.word_review_item_fl_orangem = (LinearLayout) convertView
				.findViewById(R.id.word_review_item_fl_orangem);
		holder.word_review_item_fl_oranged = (LinearLayout) convertView
				.findViewById(R.id.word_review_item_fl_oranged);
		holder.word_review_item = (RelativeLayout) convertView
				.findViewById(R.id.word_review_item);

		// Both text lookups read the same card, e.g. row 0 reads key "wordsCard0" twice.
		holder.word_review_item_tv.setText(getItem(position).get(
				"wordsCard" + position).getWord());
		holder.word_review_item_tvd.setText(getItem(position).get(
				"wordsCard" + position).getMeans());

		holder.word_review_item.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Sent one-based: tapping row 0 passes 1.
				intent.putExtra("position", position + 1);
				intent.putExtra("in", "1");
				intent.putExtra("flag", "true");
				// Can be null if serialization failed inside listToJson.
				intent.putExtra("json", listToJson(mDatas));
				intent.putExtra("rightTop", rightTop);
				intent.putExtra("rightDown", rightDown);
				intent.putExtra("rightTopt", rightTopt);
				intent.putExtra("rightMiddle", rightMiddle);
				intent.putExtra("rightDownd", rightDownd);
				// The title counts the whole list, not the tapped row: with 12 maps in mDatas and
				// know set to "know", the title ends in "(12)".
				if ("know".equals(know)) {
					intent.putExtra("title", "复习认识的单词(" + mDatas.size() + ")");
				} else if ("unKnow".equals(know)) {
					intent.putExtra("title", "复习错误的单词(" + mDatas.size() + ")");
				}
				intent.setClass(mContext, WordsListMainActivity.class);
				mContext.startActivity(intent);
			}
		});

		// Branches on the card's know string: "认识" and "不认识" each may draw a block, any other
		// string draws none, and a null know value throws NullPointerException in the switch.
		switch (getItem(position).get("wordsCard" + position).getKnow()) {
		case "认识":
			// In the "认识" case green takes priority. When rightTop is "true", the inner break
			// leaves the whole outer switch, so the orange block is considered only when rightTop
			// is not "true", and the two never show together.
			if (rightTop == "true") {
				holder.word_review_item_fl_green.setVisibility(View.VISIBLE);
				// getGreen() decides how many of the three segments turn green: 1 colours the top,
				// 2 the top and middle, 3 all three; any other value colours no segment, though
				// the block is already visible.
				switch (getItem(position).get("wordsCard" + position)
						.getGreen()) {
				case 1:
					holder.word_review_item_fl_green_llt.setBackground(convertView.getResources().getDrawable(R.color.green));
					break;
				case 2:
					holder.word_review_item_fl_green_llt.setBackground(convertView.getResources().getDrawable(R.color.green));
					holder.word_review_item_fl_green_llm.setBackground(convertView.getResources().getDrawable(R.color.green));
					break;
				case 3:
					holder.word_review_item_fl_green_llt.setBackground(convertView.getResources().getDrawable(R.color.green));
					holder.word_review_item_fl_green_llm.setBackground(convertView.getResources().getDrawable(R.color.green));
					holder.word_review_item_fl_green_lld.setBackground(convertView.getResources().getDrawable(R.color.green));
					break;

				default:
					break;
				}
				break;
			}
			// Reached only when rightTop is not "true"; getOrange() fills the top, middle and
			// bottom segments cumulatively in the same 1-3 pattern.
			if (rightDown == "true") {
				holder.word_review_item_fl_orange
						.setVisibility(View.VISIBLE);
				switch (getItem(position).get("wordsCard" + position)
						.getOrange()) {
				case 1:
					holder.word_review_item_fl_oranget.setBackground(convertView.getResources().getDrawable(R.color.orange));
					break;
				case 2:
					holder.word_review_item_fl_oranget.setBackground(convertView.getResources().getDrawable(R.color.orange));
					holder.word_review_item_fl_orangem.setBackground(convertView.getResources().getDrawable(R.color.orange));
					break;
				case 3:
					holder.word_review_item_fl_oranget.setBackground(convertView.getResources().getDrawable(R.color.orange));
					holder.word_review_item_fl_orangem.setBackground(convertView.getResources().getDrawable(R.color.orange));
					holder.word_review_item_fl_oranged.setBackground(convertView.getResources().getDrawable(R.color.orange));
					break;

				default:
					break;
				}
				break;
			}
			// Reached when neither rightTop nor rightDown is "true", leaving both blocks as
			// inflated.
			break;
		case "不认识":
			// In the "不认识" case the else-if chain shows at most one block, tested in order
			// rightTopt (green), rightMiddle (orange), rightDownd (red); e.g. with rightTopt
			// "false" and both others "true", only orange appears.
			if (rightTopt == "true") {
				holder.word_review_item_fl_green.setVisibility(View.VISIBLE);
				switch (getItem(position).get("wordsCard" + position)
						.getGreen()) {
				case 1:
					holder.word_review_item_fl_green_llt.setBackground(convertView.getResources().getDrawable(R.color.green));
					break;
				case 2:
					holder.word_review_item_fl_green_llt.setBackground(convertView.getResources().getDrawable(R.color.green));
					holder.word_review_item_fl_green_llm.setBackground(convertView.getResources().getDrawable(R.color.green));
					break;
				case 3:
					holder.word_review_item_fl_green_llt.setBackground(convertView.getResources().getDrawable(R.color.green));
					holder.word_review_item_fl_green_llm.setBackground(convertView.getResources().getDrawable(R.color.green));
					holder.word_review_item_fl_green_lld.setBackground(convertView.getResources().getDrawable(R.color.green));
					break;

				default:
					break;
				}
			} else if (rightMiddle == "true") {
				holder.word_review_item_fl_orange
						.setVisibility(View.VISIBLE);
				switch (getItem(position).get("wordsCard" + position)
						.getOrange()) {
				case 1:
					holder.word_review_item_fl_oranget.setBackground(convertView.getResources().getDrawable(R.color.orange));
					break;
				case 2:
					holder.word_review_item_fl_oranget.setBackground(convertView.getResources().getDrawable(R.color.orange));
					holder.word_review_item_fl_orangem.setBackground(convertView.getResources().getDrawable(R.color.orange));
					break;
				case 3:
					holder.word_review_item_fl_oranget.setBackground(convertView.getResources().getDrawable(R.color.orange));
					holder.word_review_item_fl_orangem.setBackground(convertView.getResources().getDrawable(R.color.orange));
					holder.word_review_item_fl_oranged.setBackground(convertView.getResources().getDrawable(R.color.orange));
					break;

				default:
					break;
				}
			} else if (rightDownd == "true") {
				// Red uses getRed() with the same cumulative 1-3 pattern over its three segments.
				holder.word_review_item_fl_red.setVisibility(View.VISIBLE);
				switch (getItem(position).get("wordsCard" + position)
						.getRed()) {
				case 1:
					holder.word_review_item_fl_redt.setBackground(convertView.getResources().getDrawable(R.color.red));
					break;
				case 2:
					holder.word_review_item_fl_redt.setBackground(convertView.getResources().getDrawable(R.color.red));
					holder.word_review_item_fl_redm.setBackground(convertView.getResources().getDrawable(R.color.red));
					break;
				case 3:
					holder.word_review_item_fl_redt.setBackground(convertView.getResources().getDrawable(R.color.red));
					holder.word_review_item_fl_redm.setBackground(convertView.getResources().getDrawable(R.color.red));
					holder.word_review_item_fl_redd.setBackground(convertView.getResources().getDrawable(R.color.red));
					break;

				default:
					break;
				}

			}
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * A new holder is created for each row and filled only inside getWordCard, so nothing is
	 * cached between rows.
	 */
	public final class ViewHolder {
		private TextView word_review_item_tv;// 标题
		private TextView word_review_item_tvd;// 副标题
		private FrameLayout word_review_item_fl_green;// 背景色
		private FrameLayout word_review_item_fl_red;// 背景色
		private FrameLayout word_review_item_fl_orange;
		private LinearLayout word_review_item_fl_green_llt;
		private LinearLayout word_review_item_fl_green_llm;
		private LinearLayout word_review_item_fl_green_lld;
		private LinearLayout word_review_item_fl_redt;
		private LinearLayout word_review_item_fl_redm;
		private LinearLayout word_review_item_fl_redd;
		private LinearLayout word_review_item_fl_oranget;
		private LinearLayout word_review_item_fl_orangem;
		private LinearLayout word_review_item_fl_oranged;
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
