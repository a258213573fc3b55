/*
 * Builds the card rows of an Android list from a list of maps that each hold one WordsCard, and
 * makes every row exactly as tall as the MyListView's item height. getView picks the mode:
 * reviewFlag "true" gives review cards, where the colour strings pick a green, orange or red
 * marker strip and show "1" sets a meaning-choice look. Otherwise, with reviewFlag null, every
 * entry but the last is a word card and the last one becomes a button that sends the whole list as
 * JSON to WordCheckTestActivity. Both card kinds collapse the h, b, n, f and c layers that a
 * card's flag list does not name, and open a dialog when a layer is tapped. Tapping a card shows
 * or hides its meaning. One ViewHolder field and the static fields are shared across rows and
 * instances, and word cards also write progress into the shared getApplicationData template.
 */
package wkw.zgjy.com.utils.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wkw.zgjy.com.R;
import wkw.zgjy.com.domain.WordsCard;
import wkw.zgjy.com.domain.words.WordsTemplate;
import wkw.zgjy.com.utils.mywidget.MyListView;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.Debug;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;
import wkw.zgjy.com.wkw.WordCheckTestActivity;

/**
 * 适用范围：卡片适配器
 */

public class CommonAdapter extends BaseAdapter implements ApplicationDataController {
	private static int flag = 0;
	/**
	 * Static, so it counts constructor calls across every instance of the adapter, not just this
	 * one.
	 */
	private static int flags = 0;
	/**
	 * Static, so every adapter instance shares it: building a card resets it to false and each
	 * meaning tap sets it to the new shown state.
	 */
	private static boolean test = false;
	/**
	 * One holder for the whole adapter, replaced each time a row is built; listeners read views
	 * from their own row instead.
	 */
	private ViewHolder holder = null;
	/**
	 * Static and replaced on every construction, so all instances see the list passed to the most
	 * recent constructor.
	 */
	private static List<String> layerFlags = null;
	/**
	 * Words of the cards built so far, each kept once, in the order their cards were first built.
	 */
	private ArrayList<CharSequence> data = null;
	private MyListView mListView;
	private Button word_check_btn;
	/**
	 * Exactly "true" selects review cards and null selects word cards. Any other value leaves only
	 * the last position handled, as the check button.
	 */
	private String reviewFlag;
	
	private int position;
	WordsTemplate wordsTemplate = new WordsTemplate();
	JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
	/**
	 * Read only by review cards, where the value "1" turns on the meaning-choice look.
	 */
	private String show = null;
	/**
	 * rightTop and rightTopt select the green strip, rightDown and rightMiddle the orange one, and
	 * rightDownd the red one. Each must be exactly "true" to count.
	 */
	private String rightTop = null;
	private String rightDown = null;
	private String rightTopt = null;
	private String rightMiddle = null;
	private String rightDownd = null;

	protected LayoutInflater mInflater;// 布局装载器对象

	protected Context mContext;

	/**
	 * Entry i must hold its card under the key "wordsCard" + i, e.g. index 3 under "wordsCard3". A
	 * missing key gives null and the getter calls then throw. In word mode the last entry is read
	 * only as the check-button row.
	 */
	protected List<Map<String, WordsCard>> mDatas;

	/**
	 * Layout inflated for each card, in both word and review mode.
	 */
	protected final int mItemLayoutId;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param mDatas
	 *            数据
	 * @param itemLayoutId
	 *            item布局资源
	 */

	public CommonAdapter(Context context, List<Map<String, WordsCard>> mDatas,
			int itemLayoutId, MyListView mListView, String reviewFlag,List<String> layerFlags,String show,String rightTop,String rightDown,String rightTopt,String rightMiddle,String rightDownd) {

		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
		this.mListView = mListView;
		// The new list is replaced by the layerFlags argument three lines later, so the static
		// field ends up holding the caller's list.
		CommonAdapter.layerFlags = new ArrayList<String>();
		this.data = new ArrayList<CharSequence>();
		this.reviewFlag = reviewFlag;
		CommonAdapter.layerFlags = layerFlags;
		this.show = show;
		this.rightTop = rightTop;
		this.rightDown = rightDown;
		this.rightTopt = rightTopt;
		this.rightMiddle = rightMiddle;
		this.rightDownd = rightDownd;
		flags++;
	}

	@Override
	public int getCount() {
		// Counts every entry, so in word mode it is the number of words plus one for the check
		// row.
		return mDatas.size();
	}

	@Override
	public Map<String, WordsCard> getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions rather than cards.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		// Only forwards to BaseAdapter, which tells the attached list to redraw.
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The comparison is exact and case-sensitive, so "TRUE" or "yes" falls through to the
		// word-card path.
		if(reviewFlag!=null && "true".equals(reviewFlag)){
			convertView = getReviewCard(position,convertView,parent);
		}else{
			convertView = getWordCard(position,convertView,parent);
		}
		return convertView;
	}
	
	/**
	 * 词卡
	 */
	public View getWordCard(final int position, View convertView, ViewGroup parent){
		// The last entry of mDatas is not a word: it is rendered as the check button, so word
		// cards cover positions 0 to size-2. When reviewFlag is set but not "true", no word position
		// matches and the convertView passed in is returned as is.
		if(reviewFlag==null && position!=mDatas.size()-1){
			test = false;
			// A new view is inflated on every call and convertView is ignored, so a row scrolled
			// away and back starts again with its meaning hidden.
			convertView = mInflater.inflate(mItemLayoutId, parent,false);
			final View itemView = convertView;
			// 高度的设置，根据ListView的条目高度
			ViewGroup.LayoutParams lp = convertView.getLayoutParams();
			// Inflating with the parent and false gives the root non-null layout params, so only
			// the height has to change here.
			lp.height = mListView.getItemHeight();
			convertView.setLayoutParams(lp);
			// holder is shared by the rows, so it always points at the most recently built row, not
			// necessarily the row that gets clicked.
			holder = new ViewHolder();
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.word_card_rl);
			holder.word_card_means_fl = (FrameLayout) convertView.findViewById(R.id.word_card_means_fl);
			holder.word_card_title_right = (TextView)convertView.findViewById(R.id.word_card_title_right);// 卡片位置
			holder.word_card_word = (TextView)convertView.findViewById(R.id.word_card_word);// 单词
			holder.word_card_symbol = (TextView)convertView.findViewById(R.id.word_card_symbol);// 音源符号
			holder.word_card_means = (TextView)convertView.findViewById(R.id.word_card_means);// 词义
			holder.word_card_rl_tv_ya = (TextView)convertView.findViewById(R.id.word_card_rl_tv_ya);
			holder.word_card_rl_ll_ll_h = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_h);
			holder.word_card_rl_ll_ll_b = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_b);
			holder.word_card_rl_ll_ll_n = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_n);
			holder.word_card_rl_ll_ll_f = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_f);
			holder.word_card_rl_ll_ll_c = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_c);
			holder.word_card_rl_ll_ll_ya = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_ya);
			holder.word_card_rl_ll_ll_h.setOnClickListener(new MyClickListener());//对图层添加点击监听器
			holder.word_card_rl_ll_ll_b.setOnClickListener(new MyClickListener());//对图层添加点击监听器
			holder.word_card_rl_ll_ll_n.setOnClickListener(new MyClickListener());//对图层添加点击监听器
			holder.word_card_rl_ll_ll_f.setOnClickListener(new MyClickListener());//对图层添加点击监听器
			holder.word_card_rl_ll_ll_c.setOnClickListener(new MyClickListener());//对图层添加点击监听器
			holder.word_card_rl_ll_ll_ya.setOnClickListener(new MyClickListener());//对图层添加点击监听器
			// The check row is left out of the total: with 5 entries, position 0 shows "1/4" and
			// position 3 shows "4/4".
			holder.word_card_title_right.setText((position+1)+"/"+(getCount()-1));
			// Each getter repeats the position-keyed lookup, so the key rule on mDatas holds for
			// every one of these lines.
			holder.word_card_word.setText(mDatas.get(position).get("wordsCard" + position).getWord());// 设置单词
			holder.word_card_symbol.setText(mDatas.get(position).get("wordsCard" + position).getSymbol());// 设置音源
			holder.word_card_means.setText(mDatas.get(position).get("wordsCard" + position).getMeans());// 设置词义
			// The int cast drops any fraction, so a ya of 0.756 is shown as "75%".
			holder.word_card_rl_tv_ya.setText((int)(mDatas.get(position).get("wordsCard" + position).getYa()*100)+"%");// 设置通过概率
			// The meaning starts hidden, so the first tap on the card shows it.
			holder.word_card_means_fl.setVisibility(View.INVISIBLE);
			
			/*
			 * 将当前状态信息保存到内存中
			 */
			//当前位置
			getApplicationData.wordsTemplate.setLeftTop((position+1)+"/"+(getCount()-1));
			//容量单词
			getApplicationData.wordsTemplate.setWord(mDatas.get(position).get("wordsCard" + position).getWord());
			//起始掌握程度(进度条)
			getApplicationData.wordsTemplate.setSucceedLevel(String.valueOf((int)mDatas.get(0).get("wordsCard" +0).getProbability_next() + "%"));
			//起始掌握概率
			getApplicationData.wordsTemplate.setProbability(String.valueOf((int)mDatas.get(0).get("wordsCard" +0).getProbability() + "%"));
			//将遍历过的单词添加到集合中
			if(!data.contains(mDatas.get(position).get("wordsCard" + position).getWord().toString())){//如果不包含这个单词
				// Reached only for a word not seen before. The template fields set just above are
				// overwritten by each word card built, so they hold the last one. Its succeed
				// level and probability always come from entry 0, and the (int) cast there applies
				// to the number before "%" is appended.
				data.add(mDatas.get(position).get("wordsCard" + position).getWord().toString());//将单词添加到集合
			}			
			// A null flag list means no layer stays: the else branch collapses all five.
			if(mDatas.get(position).get("wordsCard" + position).getFlag()!=null){
				// Gets the layer letters the card's flags do not name. Those layers are then
				// collapsed, and only the named ones keep their size.
				List<String> flag = getFlag(mDatas.get(position).get("wordsCard" + position).getFlag());
				for(String fl: flag){
					switch (fl) {
						case  "h":
							// Zero-size params collapse the layer so it takes no room, unlike
							// INVISIBLE, which keeps the space. The ya layer has no case and is
							// never collapsed here.
							holder.word_card_rl_ll_ll_h.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
						break;
					case  "b":
						holder.word_card_rl_ll_ll_b.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					break;
					case  "n":
						holder.word_card_rl_ll_ll_n.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					break;
					case  "f":
						holder.word_card_rl_ll_ll_f.setLayoutParams(new LinearLayout.LayoutParams(0,0));
					break;
					case  "c":
						holder.word_card_rl_ll_ll_c.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					break;
					}
				}
			}else{
				// Same collapse as an empty flag list, e.g. a card with no flags shows none of the
				// h, b, n, f or c layers.
				holder.word_card_rl_ll_ll_h.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				holder.word_card_rl_ll_ll_b.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				holder.word_card_rl_ll_ll_n.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				holder.word_card_rl_ll_ll_f.setLayoutParams(new LinearLayout.LayoutParams(0,0));
				holder.word_card_rl_ll_ll_c.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			}

			/*
			 * 如果测试变量为false的话
			 * 进行点击时显示释义
			 * 如果当前测试变量为true的话
			 * 进行点击时隐藏释义
			 */
			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {//词卡布局添加监听器
				
				@Override
				public void onClick(View v) {
					// Toggles by this card's own meaning view, so building or tapping other rows cannot flip it.
					if (itemView.findViewById(R.id.word_card_means_fl).getVisibility() != View.VISIBLE) {
						// The views are looked up again from itemView because the shared
						// holder may already refer to another row by the time of the click.
						holder.word_card_means_fl = (FrameLayout) itemView.findViewById(R.id.word_card_means_fl);
						holder.word_card_means_ll = (LinearLayout) itemView.findViewById(R.id.word_card_means_ll);
						holder.word_card_means_ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						holder.word_card_means_fl.setVisibility(View.VISIBLE);
						test = true;
					} else {
						holder.word_card_means_fl = (FrameLayout) itemView.findViewById(R.id.word_card_means_fl);
						holder.word_card_means_ll = (LinearLayout) itemView.findViewById(R.id.word_card_means_ll);
						holder.word_card_means_ll.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
						holder.word_card_means_fl.setVisibility(View.INVISIBLE);
						test = false;
					}
					
				}
			});
	
		}else if(position==mDatas.size()-1){
			// Reached for the last position whatever reviewFlag holds (unless it is "true"), so
			// the check row is built from its own layout rather than mItemLayoutId.
			convertView = mInflater.inflate(R.layout.word_check, parent,false);
			// 高度的设置，根据ListView的条目高度
			ViewGroup.LayoutParams lp = convertView.getLayoutParams();
			lp.height = mListView.getItemHeight();
			convertView.setLayoutParams(lp);
			
			// The field is overwritten every time the last row is rebuilt, so it refers to the
			// newest button.
			word_check_btn = (Button)convertView.findViewById(R.id.word_check_btn);
			word_check_btn.setOnClickListener(new View.OnClickListener() {
				
				/**
				 * 点击事件监听器
				 * 打包单词包
				 * 打开复习卡
				 */
				@Override
				public void onClick(View v) {
					/*
					 * 将内存中的集合转为JSON格式
					 * 并传递给复习单词激活类。
					 */
					JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
					String word = null;
					try {
						// The whole of mDatas is serialized, including the last entry that the
						// check row stands for.
						word = jacksonJsonUtil.listToJson(mDatas);
					} catch (Exception e) {
						// On failure word stays null, and the activity is still started with a
						// null "word" extra.
						Debug.print(e.toString());
					}
					Intent intent = new Intent();
					// Started directly from mContext with no extra flags, so mContext has to be
					// able to start an activity on its own, as an Activity can.
					intent.setClass(mContext,WordCheckTestActivity.class);
					intent.putExtra("word", word);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * 复习卡
	 */
	public View getReviewCard(final int position,View convertView,ViewGroup parent){

		// Review cards have no check row: every position, including the last, is built as a card.
		test = false;
		convertView = mInflater.inflate(mItemLayoutId, parent,false);
		final View itemView = convertView;
		// 高度的设置，根据ListView的条目高度
		ViewGroup.LayoutParams lp = convertView.getLayoutParams();
		lp.height = mListView.getItemHeight();
		convertView.setLayoutParams(lp);
		
		holder = new ViewHolder();
		holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.word_card_rl);
		holder.word_card_means_fl = (FrameLayout) convertView.findViewById(R.id.word_card_means_fl);
		// These three containers are the coloured strips. At most one is made visible below, and
		// if no colour string is "true" their visibility is left as the layout sets it.
		holder.word_card_mi = (FrameLayout) convertView.findViewById(R.id.word_card_mi);
		holder.word_card_item_fl_green =(FrameLayout) convertView.findViewById(R.id.word_card_item_fl_green);
		holder.word_card_item_fl_red = (FrameLayout) convertView.findViewById(R.id.word_card_item_fl_red);
		holder.word_card_item_fl_orange =(FrameLayout) convertView.findViewById(R.id.word_card_item_fl_orange);
		holder.word_card_title_right = (TextView)convertView.findViewById(R.id.word_card_title_right);// 卡片位置
		holder.word_card_word = (TextView)convertView.findViewById(R.id.word_card_word);// 单词
		holder.word_card_symbol = (TextView)convertView.findViewById(R.id.word_card_symbol);// 音源符号
		holder.word_card_means = (TextView)convertView.findViewById(R.id.word_card_means);// 词义
		holder.word_card_rl_tv_ya = (TextView)convertView.findViewById(R.id.word_card_rl_tv_ya);
		holder.word_card_rl_ll_ll_h = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_h);
		holder.word_card_rl_ll_ll_b = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_b);
		holder.word_card_rl_ll_ll_n = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_n);
		holder.word_card_rl_ll_ll_f = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_f);
		holder.word_card_rl_ll_ll_c = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_c);
		holder.word_card_rl_ll_ll_ya = (LinearLayout)convertView.findViewById(R.id.word_card_rl_ll_ll_ya);
		holder.word_card_item_fl_green_llt = (LinearLayout)convertView.findViewById(R.id.word_card_item_fl_green_llt);
		holder.word_card_item_fl_green_llm = (LinearLayout)convertView.findViewById(R.id.word_card_item_fl_green_llm);
		holder.word_card_item_fl_green_lld = (LinearLayout)convertView.findViewById(R.id.word_card_item_fl_green_lld);
		holder.word_card_item_fl_redt = (LinearLayout)convertView.findViewById(R.id.word_card_item_fl_redt);
		holder.word_card_item_fl_redm = (LinearLayout)convertView.findViewById(R.id.word_card_item_fl_redm);
		holder.word_card_item_fl_redd = (LinearLayout)convertView.findViewById(R.id.word_card_item_fl_redd);
		holder.word_card_item_fl_oranget = (LinearLayout)convertView.findViewById(R.id.word_card_item_fl_oranget);
		holder.word_card_item_fl_orangem = (LinearLayout)convertView.findViewById(R.id.word_card_item_fl_orangem);
		holder.word_card_item_fl_oranged = (LinearLayout)convertView.findViewById(R.id.word_card_item_fl_oranged);
		holder.word_card_rl_ll_ll_h.setOnClickListener(new MyClickListener());//对图层添加点击监听器
		holder.word_card_rl_ll_ll_b.setOnClickListener(new MyClickListener());//对图层添加点击监听器
		holder.word_card_rl_ll_ll_n.setOnClickListener(new MyClickListener());//对图层添加点击监听器
		holder.word_card_rl_ll_ll_f.setOnClickListener(new MyClickListener());//对图层添加点击监听器
		holder.word_card_rl_ll_ll_c.setOnClickListener(new MyClickListener());//对图层添加点击监听器
		holder.word_card_rl_ll_ll_ya.setOnClickListener(new MyClickListener());//对图层添加点击监听器
		// No entry is held back here, so with 5 entries the last card reads "5/5".
		holder.word_card_title_right.setText((position+1)+"/"+getCount());
		holder.word_card_word.setText(mDatas.get(position).get("wordsCard" + position).getWord());// 设置单词
		holder.word_card_symbol.setText(mDatas.get(position).get("wordsCard" + position).getSymbol());// 设置音源
		holder.word_card_means.setText(mDatas.get(position).get("wordsCard" + position).getMeans());// 设置词义
		holder.word_card_rl_tv_ya.setText((int)(mDatas.get(position).get("wordsCard" + position).getYa()*100)+"%");// 设置通过概率
		holder.word_card_means_fl.setVisibility(View.INVISIBLE);
		/*
		 * 判断复习模式
		 * 绿色复习模式
		 */
		
		if("true".equals(rightTop) || "true".equals(rightTopt)){
			// Green is checked first, so it wins even when orange or red strings are also "true".
			holder.word_card_item_fl_green.setVisibility(View.VISIBLE);
			holder.word_card_item_fl_orange.setVisibility(View.INVISIBLE);
			holder.word_card_item_fl_red.setVisibility(View.INVISIBLE);
			// The count fills segments from the top: 1 colours t, 2 colours t and m, 3 colours all
			// three. Any other value, such as 0 or 4, colours none.
			switch (mDatas.get(position).get("wordsCard" + position).getGreen()) {
			case 1:
				// A colour resource is loaded as a drawable for the background.
				holder.word_card_item_fl_green_llt.setBackground(convertView.getResources().getDrawable(R.color.green));
				break;
			case 2:
				holder.word_card_item_fl_green_llt.setBackground(convertView.getResources().getDrawable(R.color.green));
				holder.word_card_item_fl_green_llm.setBackground(convertView.getResources().getDrawable(R.color.green));
				break;
			case 3:
				holder.word_card_item_fl_green_llt.setBackground(convertView.getResources().getDrawable(R.color.green));
				holder.word_card_item_fl_green_llm.setBackground(convertView.getResources().getDrawable(R.color.green));
				holder.word_card_item_fl_green_lld.setBackground(convertView.getResources().getDrawable(R.color.green));
				break;
			default:
				break;
			}
		}else if("true".equals(rightDown) || "true".equals(rightMiddle)){
			// Reached only when neither green string is "true".
			holder.word_card_item_fl_green.setVisibility(View.INVISIBLE);
			holder.word_card_item_fl_orange.setVisibility(View.VISIBLE);
			holder.word_card_item_fl_red.setVisibility(View.INVISIBLE);
			
			// Same 1 to 3 fill rule as green, using the orange count and segments.
			switch (mDatas.get(position).get("wordsCard" + position).getOrange()) {
			case 1:
				holder.word_card_item_fl_oranget.setBackground(convertView.getResources().getDrawable(R.color.orange));
				break;
			case 2:
				holder.word_card_item_fl_oranget.setBackground(convertView.getResources().getDrawable(R.color.orange));
				holder.word_card_item_fl_orangem.setBackground(convertView.getResources().getDrawable(R.color.orange));
				break;
			case 3:
				holder.word_card_item_fl_oranget.setBackground(convertView.getResources().getDrawable(R.color.orange));
				holder.word_card_item_fl_orangem.setBackground(convertView.getResources().getDrawable(R.color.orange));
				holder.word_card_item_fl_oranged.setBackground(convertView.getResources().getDrawable(R.color.orange));
				break;
			default:
				break;
			}
			
		}else if("true".equals(rightDownd)){
			// Lowest priority: used only when no green or orange string is "true".
			holder.word_card_item_fl_green.setVisibility(View.INVISIBLE);
			holder.word_card_item_fl_orange.setVisibility(View.INVISIBLE);
			holder.word_card_item_fl_red.setVisibility(View.VISIBLE);
			
			// Same 1 to 3 fill rule, using the red count and segments.
			switch (mDatas.get(position).get("wordsCard" + position).getRed()) {
			case 1:
				holder.word_card_item_fl_redt.setBackground(convertView.getResources().getDrawable(R.color.red));
				break;
			case 2:
				holder.word_card_item_fl_redt.setBackground(convertView.getResources().getDrawable(R.color.red));
				holder.word_card_item_fl_redm.setBackground(convertView.getResources().getDrawable(R.color.red));
				break;
			case 3:
				holder.word_card_item_fl_redt.setBackground(convertView.getResources().getDrawable(R.color.red));
				holder.word_card_item_fl_redm.setBackground(convertView.getResources().getDrawable(R.color.red));
				holder.word_card_item_fl_redd.setBackground(convertView.getResources().getDrawable(R.color.red));
				break;
			default:
				break;
			}
		}
		/*
		 * 释义选择
		 */
		if(show!=null){
			// Only "1" has a case. Any other non-null value, like null itself, leaves the card's
			// look unchanged.
			switch (show) {
			case "1":
				holder.word_card_mi.setVisibility(View.VISIBLE);
				// All five layers are collapsed here. The flag handling further down only
				// collapses and never restores a size, so with show "1" every layer stays
				// collapsed whatever the card's flags say.
				holder.word_card_rl_ll_ll_h.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				holder.word_card_rl_ll_ll_b.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				holder.word_card_rl_ll_ll_n.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				holder.word_card_rl_ll_ll_f.setLayoutParams(new LinearLayout.LayoutParams(0,0));
				holder.word_card_rl_ll_ll_c.setLayoutParams(new LinearLayout.LayoutParams(0, 0));		
				// INVISIBLE keeps the ya layer's space, while the other layers were collapsed to
				// zero.
				holder.word_card_rl_ll_ll_ya.setVisibility(View.INVISIBLE);
				// Word, symbol and meaning are recoloured, and the position label gets a separate
				// gray.
				holder.word_card_word.setTextColor(convertView.getResources().getColor(R.color.checkred));
				holder.word_card_symbol.setTextColor(convertView.getResources().getColor(R.color.checkred));
				holder.word_card_means.setTextColor(convertView.getResources().getColor(R.color.checkred));
				holder.word_card_title_right.setTextColor(convertView.getResources().getColor(R.color.darkgray));
				break;
			}
		}
		
		/*
		 * 将遍历过的单词添加到集合中
		 */
		if (!data.contains(mDatas.get(position).get("wordsCard" + position).getWord().toString())) {// 如果不包含这个单词
			// Each word is kept once, as on word cards. Review cards do not update the shared
			// template.
			data.add(mDatas.get(position).get("wordsCard" + position).getWord().toString());// 将单词添加到集合
		}
		
		// Same flag rule as on word cards: layers named in the card's flags keep their size, the
		// rest collapse, and a null list collapses all five.
		if(mDatas.get(position).get("wordsCard" + position).getFlag()!=null){
			List<String> flag = getFlag(mDatas.get(position).get("wordsCard" + position).getFlag());
			for(String fl: flag){
				switch (fl) {
					case  "h":
						holder.word_card_rl_ll_ll_h.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					break;
				case  "b":
					holder.word_card_rl_ll_ll_b.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				break;
				case  "n":
					holder.word_card_rl_ll_ll_n.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				break;
				case  "f":
					holder.word_card_rl_ll_ll_f.setLayoutParams(new LinearLayout.LayoutParams(0,0));
				break;
				case  "c":
					holder.word_card_rl_ll_ll_c.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				break;
				}
			}
		}else{
			
			holder.word_card_rl_ll_ll_h.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			holder.word_card_rl_ll_ll_b.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			holder.word_card_rl_ll_ll_n.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			holder.word_card_rl_ll_ll_f.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			holder.word_card_rl_ll_ll_c.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}


		// Same toggle as on word cards: each card shows or hides its own meaning.
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {//词卡布局添加监听器
			
			@Override
			public void onClick(View v) {
				// The state is read from this row's own meaning view, so holder pointing at
				// another row has no effect on the result.
				if (itemView.findViewById(R.id.word_card_means_fl).getVisibility() != View.VISIBLE) {
					holder.word_card_means_fl = (FrameLayout) itemView.findViewById(R.id.word_card_means_fl);
					holder.word_card_means_ll = (LinearLayout) itemView.findViewById(R.id.word_card_means_ll);
					// WRAP_CONTENT undoes the zero size set when the meaning was last hidden, so
					// the content gets its room back.
					holder.word_card_means_ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					holder.word_card_means_fl.setVisibility(View.VISIBLE);
					test = true;
				} else {
					holder.word_card_means_fl = (FrameLayout) itemView.findViewById(R.id.word_card_means_fl);
					holder.word_card_means_ll = (LinearLayout) itemView.findViewById(R.id.word_card_means_ll);
					// Collapsing as well as hiding frees the meaning's space until the next tap.
					holder.word_card_means_ll.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					holder.word_card_means_fl.setVisibility(View.INVISIBLE);
					test = false;
				}
				
			}
		});
		
		return convertView;
		
	}
	
	
	
	
	/***
	 * 获得标记中未包含的图层标识（h、b、n、f、c）
	 * @param flag
	 */
	public List<String> getFlag(List<String> flag) {
		// Holds the letters missing from the argument, checked in the fixed order h, b, n, f, c.
		List<String> Flag = new ArrayList<String>();
		List<String> list = new ArrayList<String>();
		list.add("h");
		list.add("b");
		list.add("n");
		list.add("f");
		list.add("c");
		// A null argument returns an empty list, not all five letters. Callers check for null
		// first and collapse everything themselves.
		if(flag!=null){
			for(String tempL:list){
				// Matching is exact and case-sensitive: flags ["h", "n"] give ["b", "f", "c"],
				// while ["H"] names nothing and gives all five letters.
				if(!flag.contains(tempL)){
					Flag.add(tempL);
				}
			}
		}
		
		return Flag;
	}

	
	
	/**
	 * One new instance is attached to each layer of each built card. All of them behave the same
	 * and ignore which view was tapped.
	 */
	class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Each tap builds a new dialog, so repeated taps stack dialogs on top of each other.
			AlertDialog dlg = new AlertDialog.Builder(mContext).create();
			// show() comes before setContentView because AlertDialog installs its own content when
			// first shown, which would replace a view set earlier.
			dlg.show();
			// With cancelling turned off, back and outside touches leave the dialog open, so the
			// image button is the way to close it.
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			// 设置窗口的内容页面,word_alert.xml文件中定义view内容
			window.setContentView(R.layout.word_alert);
			ImageView imageView = (ImageView) window.findViewById(R.id.word_alert_iv_btn);
			imageView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Closes only the dialog that this listener was created with.
					dlg.cancel();
				}
			});
			}


	}
	
	
	

/**
 * Plain container for the views of one card; the adapter's single instance gets replaced each time a
 * row is built.
 */
public final class ViewHolder{
	
	public TextView word_card_title_right;// 总卡片数和第几张卡片
	public TextView word_card_word;// 单词
	public TextView word_card_symbol;// 单词音源
	public TextView word_card_means;// 单词释义
	public TextView word_card_rl_tv_ya;// 掌握程度
	public TextView word_card_show_left = null;//系数的左显示（进度条颜色）
	public RelativeLayout relativeLayout;//对词卡父容器RelativeLayout
	public FrameLayout word_card_mi;//对释义选择显示布局
	
	/**
	 * Reassigned by the card tap listeners with the tapped row's views, so after a tap it may
	 * refer to a row other than the last one built.
	 */
	public FrameLayout word_card_means_fl;//对释义父容器 FrameLayout
	/**
	 * Set only by the tap listeners, not when a row is built, so it stays null until some card is
	 * tapped.
	 */
	public LinearLayout word_card_means_ll;//对释义容器LinearLayout
	
	public LinearLayout word_card_rl_ll_ll_h;//对h图层
	public LinearLayout word_card_rl_ll_ll_b;//对b图层
	public LinearLayout word_card_rl_ll_ll_n;//对n图层
	public LinearLayout word_card_rl_ll_ll_f;//对f图层
	public LinearLayout word_card_rl_ll_ll_c;//对c图层
	public LinearLayout word_card_rl_ll_ll_ya;//对ya图层
	
	public LinearLayout word_card_item_fl_green_llt;//对复习绿色t图层
	public LinearLayout word_card_item_fl_green_llm;//对复习绿色m图层
	public LinearLayout word_card_item_fl_green_lld;//对复习绿色d图层
	public FrameLayout word_card_item_fl_green;//对复习绿色模式父容器
	
	public LinearLayout word_card_item_fl_redt;//对复习红色t图层
	public LinearLayout word_card_item_fl_redm;//对复习红色m图层
	public LinearLayout word_card_item_fl_redd;//对复习红色d图层
	public FrameLayout word_card_item_fl_red;//对复习红色模式父容器
	
	public LinearLayout word_card_item_fl_oranget;//对复习橙色t图层
	public LinearLayout word_card_item_fl_orangem;//对复习橙色m图层
	public LinearLayout word_card_item_fl_oranged;//对复习橙色d图层
	public FrameLayout word_card_item_fl_orange;//对复习橙色模式父容器

}
}
