/*
 * Reuses the whole catalogue of PaperMuluFragment2 and only changes where it is registered in
 * DataCenter. onCreate moves its registration from the Mulu2 slot to the Mulu1 slot. onDestroy
 * empties Mulu1 only if that slot still holds this instance.
 */
package gooogle.tian.yidiantong.ui;

import android.os.Bundle;

import gooogle.tian.yidiantong.interfaces.IUpdateMulu1;
import gooogle.tian.yidiantong.interfaces.IUpdateMulu2;
import gooogle.tian.yidiantong.util.DataCenter;

/**
 * 日报（PaperFragment1）的目录：与 PaperMuluFragment2 一样，只是登记在 DataCenter 的 Mulu1 位置，
 * notifyMulu1 到达继承来的 update。
 */
public class PaperMuluFragment1 extends PaperMuluFragment2 implements IUpdateMulu1 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 父类会把自己登记到 Mulu2 位置：先记下那里原来的目录，之后还回去
		IUpdateMulu2 mulu2 = DataCenter.getInstace().getiMulu2();
		super.onCreate(savedInstanceState);
		DataCenter.getInstace().registerMulu2(mulu2);
		DataCenter.getInstace().registerMulu1(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check stops a newer catalogue that has already registered in Mulu1 from being wiped
		// when this older instance is destroyed.
		if (DataCenter.getInstace().getiMulu1() == this)
			DataCenter.getInstace().registerMulu1(null);
	}
}
