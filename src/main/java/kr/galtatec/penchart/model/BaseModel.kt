/*
 * Declares an empty abstract base type with no members or behavior.
 */
package kr.galtatec.penchart.model

abstract class BaseModel
