// Short names the code uses for Retrofit's request annotations.
package rx

typealias o_2 = retrofit2.http.POST
typealias a_2 = retrofit2.http.Body
typealias f_2 = retrofit2.http.GET
typealias i_2 = retrofit2.http.Header
typealias t_2 = retrofit2.http.Query
