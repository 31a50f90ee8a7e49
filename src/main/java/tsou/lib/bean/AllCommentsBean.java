/*
 * Adds no fields; it is a distinct type that reuses MyCommentsBean's fields and getters.
 */
package tsou.lib.bean;

/**
 * 全部评论，与我的评论字段相同
 */
public class AllCommentsBean extends MyCommentsBean {

	private static final long serialVersionUID = -8679219762855135473L;
}
