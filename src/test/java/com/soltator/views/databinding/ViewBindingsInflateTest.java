package com.soltator.views.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.AppProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** Every view binding that the build holds inflates its layout and finds each view it binds. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingsInflateTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void everyViewBindingInflatesItsLayoutWithEveryView() throws Exception {
        AppProcess.start();
        AppCompatActivity activity = AppProcess.opened(Robolectric.buildActivity(AppCompatActivity.class).setup());
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(activity, R.style.AppTheme));
        ViewGroup parent = new FrameLayout(activity);

        List<String> bindings = bindingClassNames();
        assertTrue("bindings found: " + bindings.size(), bindings.size() > 100);
        for (String name : bindings) {
            Class<?> binding = Class.forName(name);
            Object bound;
            try {
                Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                bound = inflate.invoke(null, inflater, parent, false);
            } catch (NoSuchMethodException mergeLayout) {
                // A <merge> layout goes straight into the parent it is given; a screen's own binding
                // may only inflate without a parent.
                bound = inflateWithoutAttaching(binding, inflater, new FrameLayout(activity));
            }
            View root = (View) binding.getMethod("getRoot").invoke(bound);
            assertNotNull(name, root);
            for (Field field : binding.getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object view = field.get(bound);
                assertNotNull(name + "." + field.getName(), view);
                if (view instanceof View) {
                    assertTrue(name + "." + field.getName() + " is in the layout",
                            view == root || isDescendant((View) view, root));
                }
            }
        }
        assertEquals(0, parent.getChildCount());
    }

    private static boolean isDescendant(View view, View root) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == root) {
                return true;
            }
        }
        return false;
    }

    /** The binding classes on the class path (those that the build compiled). */
    private static List<String> bindingClassNames() throws Exception {
        String pkg = "com/soltator/views/databinding";
        URL url = ViewBindingsInflateTest.class.getClassLoader().getResource(pkg + "/ActivityAnnouncementBinding.class");
        File dir = new File(url.toURI()).getParentFile();
        List<String> names = new ArrayList<>();
        for (String file : dir.list()) {
            if (file.endsWith("Binding.class")) {
                names.add(pkg.replace('/', '.') + "." + file.substring(0, file.length() - ".class".length()));
            }
        }
        return names;
    }

    private static Object inflateWithoutAttaching(Class<?> binding, LayoutInflater inflater, ViewGroup parent)
            throws Exception {
        try {
            return binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
        } catch (NoSuchMethodException screenBinding) {
            return binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        }
    }
}
