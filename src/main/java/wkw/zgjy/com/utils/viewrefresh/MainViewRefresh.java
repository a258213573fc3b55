package wkw.zgjy.com.utils.viewrefresh;

/**
 *主界面的页面刷新接口
 */
public interface MainViewRefresh {
	//初始化界面
	public void onInitView(boolean flag);
	//页面刷新方法
	public void onViewRefresh(boolean flag);
	//接受传过来的值
	public void onGetApplicationTemplate(boolean flag);
	//保存ApplicationTemplate时回调
	public void onSaveApplicationTemplate(boolean flag);
}
