/*
 * Holds a category id and name, readable outside but settable only inside.
 */
package kr.galtatec.penchart.model

class Category {
    var id: Int? = null
        private set

    var name: String? = null
        private set
}
