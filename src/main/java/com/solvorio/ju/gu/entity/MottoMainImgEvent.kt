/*
 * An empty class with no fields, so only its type carries meaning.
 */
package com.solvorio.ju.gu.entity

class MottoMainImgEvent
