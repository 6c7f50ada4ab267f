package jp.co.rendavan.android;

/**
 * 停止フラグを持つ Runnable の基底クラス.
 */
public abstract class RunnableEX implements Runnable{
	
	// ------------------------------
	// Property
	// ------------------------------
	
	protected volatile boolean runnable = true;
	
	// ------------------------------
	// Method
	// ------------------------------
	
	@Override
	public void run(){
		execute();
	}
	
	
	/**
	 * 実行可能か (停止が指示されていないか).
	 * @return true:実行可能 false:停止が指示された
	 */
	public boolean isRunnable(){
		return runnable;
	}
	
	
	/**
	 * 実行可能フラグを設定する.
	 * @param runnable false で停止を指示する
	 */
	public void setRunnable( boolean runnable ){
		this.runnable = runnable;
	}
	
	// ------------------------------
	// Abstract
	// ------------------------------
	
	/**
	 * スレッドで行う処理.
	 */
	public abstract void execute();
}
