package app.newsdetail

import app.data.entity.RelatedNewsEntity
import com.nordetor.radio.data.entities.NewsDetailEntity
import px.b0_2
import rx.f_2
import rx.i_2
import rx.t_2

/**
 * The helper functions supply the Authorization value already prefixed, and the product id as a
 * string.
 */
interface NewsDetailService {

    @f_2("news-details")
    suspend fun fetchNewsDetail(
        @i_2("Authorization") auth: String,
        @i_2("Accept") accept: String,
        @t_2("newsId") newsId: String,
        @t_2("productId") productId: String
    ): b0_2<NewsDetailEntity>

    /**
     * Related news is looked up by id, with one news id passed to be left out of the results.
     */
    @f_2("news-summary")
    suspend fun fetchRelatedNews(
        @i_2("Authorization") auth: String,
        @i_2("Accept") accept: String,
        @t_2("id") id: String,
        @t_2("productId") productId: String,
        @t_2("newsIdToExclude") newsIdToExclude: String
    ): b0_2<List<RelatedNewsEntity>>
}
