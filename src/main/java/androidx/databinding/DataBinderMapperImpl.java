// Written in place of the root mapper the data binding compiler generates: DataBindingUtil finds the app's bindings through it.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Registers the app's own mapper so DataBindingUtil finds its generated bindings.
        addMapper(new app.media.AppDataBinderMapper());
    }
}
