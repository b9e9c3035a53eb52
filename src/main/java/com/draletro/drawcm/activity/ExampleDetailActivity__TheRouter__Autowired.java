package com.draletro.drawcm.activity;

import androidx.annotation.Keep;

import com.draletro.drawcm.entity.ExampleModel;
import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

/**
 * 为 {@link ExampleDetailActivity} 注入 item 字段
 */
@Keep
public class ExampleDetailActivity__TheRouter__Autowired {

    public static final String TAG = "Created by devuser, and APT Version is 1.2.1.";

    public static final String THEROUTER_APT_VERSION = "1.2.1";

    public static void autowiredInject(Object target) {
        // Any other target type is ignored without error.
        if (target instanceof ExampleDetailActivity) {
            ExampleDetailActivity t = (ExampleDetailActivity) target;
            // Every registered parser is tried in order. A later non-null result overwrites an
            // earlier one.
            for (AutowiredParser interceptor : TheRouter.getParserList()) {
                try {
                    // 解析 type 为 com.draletro.drawcm.entity.ExampleModel 的参数
                    Object data = interceptor.parse("com.draletro.drawcm.entity.ExampleModel", t, new AutowiredItem("com.draletro.drawcm.entity.ExampleModel", "item", 0, "", "com.draletro.drawcm.activity.ExampleDetailActivity", "item", false, "No desc."));
                    // A null result leaves item unchanged, so it keeps any earlier value.
                    if (data != null) {
                        t.item = (ExampleModel) data;
                    }
                } catch (Exception e) {
                    // Parser exceptions are swallowed so one failing parser does not stop the
                    // rest. The trace is printed only when TheRouter.isDebug() is true.
                    if (TheRouter.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
