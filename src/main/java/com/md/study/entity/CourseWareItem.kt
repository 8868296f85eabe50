package com.md.study.entity

/**
 * Courseware chapter entry. Flags such as isAnswer, isFace and isLivetests are kept as strings,
 * and studyTime (total) and times (remaining) are plain integers whose unit the code does not fix.
 */
data class CourseWareItem(
    val chapterId: String,//章节ID
    val chapterName: String,//课件名字
    val progress: String,//课件进度
    val studyTime: Int, //课件的总时长
    val cid: String,//课件归属id
    val createBy: String,
    val createDate: String,//课件创建时间
    val delFlg: String,
    val filePath: String,
    val imgUrl: String,//课件图标
    val times: Int,//课件的剩余时长
    val updateBy: String,
    val isAnswer: String,//是否参与课堂抽答
    val isFace: String,//是否参与人脸识别
    val isLivetests: String,//是否参与直播测试
    val updateDate: String,//课件更新时间
    val url: String,//课件的直播地址
    val catchimgDtos: List<CatchCamare>//课件人脸识别时候的抓拍列表
)
