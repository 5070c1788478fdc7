// Stand-in for FlycoTabLayout's tab listener under the shrunk name some callers import (com.flyco.tablayout.a.b):
// a(position) = a tab was selected, b(position) = the selected tab was tapped again.
package com.flyco.tablayout.a;

public interface b {
    void a(int position);

    void b(int position);
}
