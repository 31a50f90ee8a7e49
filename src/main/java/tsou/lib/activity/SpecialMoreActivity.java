package tsou.lib.activity;

/**
 * 蓝版（Category.SPECIAL）底部"更多"标签页<br>
 * 其他版本的"更多"即设置页，此处沿用
 */
public class SpecialMoreActivity extends MainSettingActivity {

}
