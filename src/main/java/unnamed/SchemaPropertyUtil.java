package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.BitmapSchemaBean;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.StringSchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

/** Reads the property JSON of a data point schema entry as the bean of its kind; null for no property. */
public class SchemaPropertyUtil {

    public static EnumSchemaBean getEnumSchemaBean(String property) {
        // fastjson gives null for null or empty text. The same holds for the three methods below.
        return JSON.parseObject(property, EnumSchemaBean.class);
    }

    public static StringSchemaBean getStringSchemaBean(String property) {
        return JSON.parseObject(property, StringSchemaBean.class);
    }

    public static ValueSchemaBean getValueSchemaBean(String property) {
        return JSON.parseObject(property, ValueSchemaBean.class);
    }

    public static BitmapSchemaBean getBitmapSchemaBean(String property) {
        return JSON.parseObject(property, BitmapSchemaBean.class);
    }
}
