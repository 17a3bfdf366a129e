#!/usr/bin/env python3
"""Generates the view binding classes (com.velnono.marley.databinding.*Binding) from the app's
layouts, as Android's view binding does: a final field for each view with an id, getRoot(),
inflate() and bind(). Run by prepare.sh: viewbinding.py RES_DIR OUT_DIR."""
import os
import re
import sys
import xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'
TOOLS = '{http://schemas.android.com/tools}'
PACKAGE = 'com.velnono.marley.databinding'
VIEW_PACKAGES = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
                 'TextureView': 'android.view', 'WebView': 'android.webkit'}


def view_type(tag, element=None):
    if tag == 'include':
        # An include is a plain View, unless it names its layout's binding class in
        # tools:viewBindingType: then, as in Android's view binding, the field is that binding.
        nested = element.get(TOOLS + 'viewBindingType') if element is not None else None
        if nested:
            return nested if '.' in nested else PACKAGE + '.' + nested
        return 'android.view.View'
    if '.' in tag:
        return tag
    return VIEW_PACKAGES.get(tag, 'android.widget') + '.' + tag


def field_name(resource):
    first, *rest = resource.split('_')
    return first[:1].lower() + first[1:] + ''.join(t[:1].upper() + t[1:] for t in rest if t)


def class_name(layout):
    return ''.join(t[:1].upper() + t[1:] for t in layout.split('_') if t) + 'Binding'


def generate(layout, root):
    name = class_name(layout)
    root_type = view_type(root.tag)
    root_id = re.sub(r'^@\+?id/', '', root.get(ANDROID + 'id', ''))
    views = []
    for element in root.iter():
        if element is root or element.tag == 'fragment':
            continue
        match = re.match(r'^@\+?id/(\w+)$', element.get(ANDROID + 'id', ''))
        if match and match.group(1) not in [v[0] for v in views] and match.group(1) != root_id:
            views.append((match.group(1), view_type(element.tag, element)))
    fields = ([(root_id, root_type)] if root_id else []) + views
    out = [f'package {PACKAGE};', '',
           'import android.view.LayoutInflater;', 'import android.view.View;', 'import android.view.ViewGroup;',
           'import androidx.viewbinding.ViewBinding;', 'import androidx.viewbinding.ViewBindings;',
           'import com.velnono.marley.R;', '',
           f'/** Generated from res/layout/{layout}.xml by app/viewbinding.py. */',
           f'public final class {name} implements ViewBinding {{',
           f'    private final {root_type} rootView;']
    out += [f'    public final {t} {field_name(r)};' for r, t in fields]
    params = ', '.join([f'{root_type} rootView'] + [f'{t} {field_name(r)}' for r, t in fields])
    out += ['', f'    private {name}({params}) {{', '        this.rootView = rootView;']
    out += [f'        this.{field_name(r)} = {field_name(r)};' for r, _ in fields]
    out += ['    }', '', '    @Override', f'    public {root_type} getRoot() {{', '        return rootView;', '    }', '',
            f'    public static {name} inflate(LayoutInflater inflater) {{',
            '        return inflate(inflater, null, false);', '    }', '',
            f'    public static {name} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{',
            f'        View root = inflater.inflate(R.layout.{layout}, parent, false);',
            '        if (attachToParent) {', '            parent.addView(root);', '        }',
            '        return bind(root);', '    }', '',
            f'    public static {name} bind(View rootView) {{']
    if not views:
        return name, '\n'.join(out + [f'        return new {name}(' + ', '.join(
            [f'({root_type}) rootView'] * (2 if root_id else 1)) + ');', '    }', '}', ''])
    out += ['        int id = 0;', '        missingId: {']
    for resource, t in views:
        out += [f'            id = R.id.{resource};']
        if t.endswith('Binding'):
            out += [f'            View {field_name(resource)}View = ViewBindings.findChildViewById(rootView, id);',
                    f'            if ({field_name(resource)}View == null) {{', '                break missingId;', '            }',
                    f'            {t} {field_name(resource)} = {t}.bind({field_name(resource)}View);']
            continue
        out += [f'            {t} {field_name(resource)} = ViewBindings.findChildViewById(rootView, id);',
                f'            if ({field_name(resource)} == null) {{', '                break missingId;', '            }']
    args = ', '.join([f'({root_type}) rootView'] + ([f'({root_type}) rootView'] if root_id else [])
                     + [field_name(r) for r, _ in views])
    out += [f'            return new {name}({args});', '        }',
            '        String resourceName = rootView.getResources().getResourceName(id);',
            '        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));',
            '    }', '}', '']
    return name, '\n'.join(out)


def main(res, out_dir):
    target = os.path.join(out_dir, *PACKAGE.split('.'))
    os.makedirs(target, exist_ok=True)
    layouts = os.path.join(res, 'layout')
    for file in sorted(os.listdir(layouts)) if os.path.isdir(layouts) else []:
        if file.endswith('.xml'):
            root = ET.parse(os.path.join(layouts, file)).getroot()
            if root.tag != 'merge':
                name, source = generate(file[:-4], root)
                with open(os.path.join(target, name + '.java'), 'w') as f:
                    f.write(source)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
