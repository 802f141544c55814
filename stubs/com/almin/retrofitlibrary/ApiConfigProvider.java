// Stand-in for the retrofitlibrary wrapper's ApiConfigProvider (library not served): the app's
// settings handed to RetrofitClientProvider.init; the built code reads none of its members.
package com.almin.retrofitlibrary;

public interface ApiConfigProvider {
}
