/*
 * Result holder for async work, carrying either a list or a single item, plus a status, a message,
 * the network kind and the load source.
 */
package tsou.lib.bean;

import java.io.Serializable;
import java.util.List;

import tsou.lib.common.Async;

/**
 * 异步任务结果<br>
 * type默认为SUCCESS，只有出错时才设置
 */
public class AsyncResult<T> implements Serializable {

	private static final long serialVersionUID = 2375406911513425337L;

	public List<T> list; // 列表数据
	public T t; // 单个数据
	/**
	 * Starts as SUCCESS, so a result that is never assigned a type reads as success.
	 */
	public ResultType type = ResultType.SUCCESS;
	public String msg;
	public NetType netType;
	public Async.LoadedFrom loadedFrom;

	public T getT() {
		return t;
	}

	public enum ResultType {
		SUCCESS, FAILED, ERROR, EMPTY, REPEAT, PARAMS_NULL
	}

	public enum NetType {
		NONE, CMNET, CMWAP, WIFI
	}
}
