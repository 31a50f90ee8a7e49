/*
 * An ArrayList that adds nothing but a fixed serialVersionUID.
 */
package tsou.lib.common;

import java.util.ArrayList;

/**
 * 可序列化的列表，用于缓存异步结果
 */
public class XArrayList<E> extends ArrayList<E> {

	private static final long serialVersionUID = -2769532845063470143L;
}
