package kr.galtatec.penchart.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * 저장된 최근 검색어. The query is the key, so searching it again only moves its date.
 */
open class RecentKeywordRealm(
    @field:PrimaryKey var query: String? = null,
    var date: Date = Date()
) : RealmObject()
