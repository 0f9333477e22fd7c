package androidx.databinding;

/**
 * DataBindingUtil instantiates androidx.databinding.DataBinderMapperImpl; the data binding compiler
 * normally generates it for the app. Without that compiler, the app ships it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.branerix.ln.hoursregistration.DataBinderMapperImpl());
    }
}
