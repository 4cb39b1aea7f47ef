// Short name the code uses for Retrofit's response.
package px

typealias b0_2<T> = retrofit2.Response<T>
