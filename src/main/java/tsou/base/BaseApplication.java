/*
 * Application subclass that fills shared drawable ids and global config constants through the
 * TsouApplication initialization hooks.
 */
package tsou.base;

import tsou.config.AppConfig;
import tsou.config.AppResource;
import tsou.lib.base.TsouApplication;

/**
 * 基本的Application
 * */
public class BaseApplication extends TsouApplication {

	@Override
	protected void initResource() {
		AppResource.initResource();
	}

	@Override
	protected void initConstant() {
		AppConfig.initConstants();
	}

}
