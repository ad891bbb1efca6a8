/*
 * Process-wide hub that keeps one listener per slot and forwards updates to it; each register or
 * set call replaces the previous listener for its slot.
 */
package gooogle.tian.yidiantong.util;

import gooogle.tian.yidiantong.bean.Paper;
import gooogle.tian.yidiantong.interfaces.IMainUpdate;
import gooogle.tian.yidiantong.interfaces.IUpdateBanmian1;
import gooogle.tian.yidiantong.interfaces.IUpdateBanmian2;
import gooogle.tian.yidiantong.interfaces.IUpdateMulu1;
import gooogle.tian.yidiantong.interfaces.IUpdateMulu2;

import java.util.List;

public class DataCenter {
	private  static DataCenter instance=null;
	
	
	private IMainUpdate mainUpdate;
	
	private IUpdateBanmian1 paper1;
	private IUpdateBanmian2 paper2;
	private IUpdateMulu1 iMulu1;
	private IUpdateMulu2 iMulu2;
	
	private DataCenter(){
		
	}
	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static DataCenter getInstace(){
		if(instance==null){
			instance=new DataCenter();
		}
		return instance;
	}
	
	
	
	
	public void registerBanmian1(IUpdateBanmian1 iUpdate){
		this.paper1=iUpdate;
	}
	/**
	 * Unlike the mulu and main-update notifiers, this one has no null check, so registerBanmian1
	 * must run first.
	 */
	public void  notifyBanmian1(String url){
	   paper1.updateBanmian1(url);	
	}
	public void registerBanmian2(IUpdateBanmian2 iUpdate){
		this.paper2=iUpdate;
	}
	public void notifyBanmian2(String url){
		paper2.updateBanmian2(url);
	}
	
	/**
	 * Does nothing when no listener has been registered for this slot.
	 */
	public void notifyMulu1(String date,List<Paper> papers){
		if(iMulu1!=null)
		iMulu1.update(date,papers);
	}
	
	public void notifyMulu2(String date,List<Paper> papers){
		if(iMulu2!=null)
		iMulu2.update(date,papers);
	}
	
	/**
	 * ZixunFragment calls this on each tab change; with no listener set the flag is dropped.
	 */
	public void updateMainUpdate(boolean visable){
		
		if(mainUpdate!=null)
		  mainUpdate.mainUpdate(visable);
	}
	
	public IMainUpdate getMainUpdate() {
		return mainUpdate;
	}
	public void setMainUpdate(IMainUpdate mainUpdate) {
		this.mainUpdate = mainUpdate;
	}
	public IUpdateMulu1 getiMulu1() {
		return iMulu1;
	}
	public void registerMulu1(IUpdateMulu1 iMulu) {
		this.iMulu1 =iMulu;
	}
	
	public IUpdateMulu2 getiMulu2() {
		return iMulu2;
	}
	public void registerMulu2(IUpdateMulu2 iMulu) {
		this.iMulu2=iMulu;
	}
	
	
}
