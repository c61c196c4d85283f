/*
 * Checks DataBinderMapperImpl under Robolectric: its BR id to name lookup, its layout tag lookup,
 * the order of the mappers it lists as dependencies, and that it gives no binding of its own for
 * activity_main.
 */
package com.calbenix.jingyu;

import static org.junit.Assert.*;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void mapsItsBrIdsAndHandsLayoutsToItsDependencies() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        // Known BR ids map to their names, while id 3, which has no entry here, yields null.
        assertEquals(Arrays.asList("_all", "fingerPrintStatus", "viewState", null), Arrays.asList(mapper.convertBrIdToString(BR._all),
                mapper.convertBrIdToString(BR.fingerPrintStatus), mapper.convertBrIdToString(BR.viewState), mapper.convertBrIdToString(3)));
        // This mapper resolves no layout tag itself, so both null and the main layout's tag give
        // 0.
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals(0, mapper.getLayoutId("layout/activity_main_0"));
        List<DataBinderMapper> dependencies = mapper.collectDependencies();
        // Dependencies are checked by position: the base adapters mapper first, then the applocker
        // package's mapper.
        assertEquals(androidx.databinding.library.baseAdapters.DataBinderMapperImpl.class, dependencies.get(0).getClass());
        assertEquals(com.locker.app.security.applocker.DataBinderMapperImpl.class, dependencies.get(1).getClass());
        View view = new View(RuntimeEnvironment.getApplication());
        // activity_main gets no binding from this mapper, whether given one root view, an array of
        // one, or an empty array.
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_main));
        assertNull(mapper.getDataBinder(null, new View[]{view}, R.layout.activity_main));
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.activity_main));
    }
}
