/*
 * Carries the details of a push action: title, url, name and a nested ParametersBean whose ids are
 * kept as strings and parsed to ints on demand.
 */
package com.prirotia.breakpattern.entity.push;

public class ExtBean {

    private String Title;
    private String Url;
    private String Name;
    private ParametersBean Parameters;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public ParametersBean getParameters() {
        // When Parameters is null, each call returns a fresh empty ParametersBean that is not
        // stored, so its getters then give null or 0.
        return Parameters == null ? new ParametersBean() : Parameters;
    }

    public void setParameters(ParametersBean Parameters) {
        this.Parameters = Parameters;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    /**
     * The ids are held as strings, and the Int getters parse them with a fallback of 0.
     */
    public static class ParametersBean {

        private String TopicID;
        private String ArticleID;
        private String ArticleType;
        private String CommentID;

        public String getArticleID() {
            return ArticleID;
        }

        public void setArticleID(String ArticleID) {
            this.ArticleID = ArticleID;
        }

        public String getArticleType() {
            return ArticleType;
        }

        public void setArticleType(String ArticleType) {
            this.ArticleType = ArticleType;
        }

        public String getCommentID() {
            return CommentID;
        }

        public String getTopicID() {
            return TopicID;
        }

        public void setTopicID(String TopicID) {
            this.TopicID = TopicID;
        }

        public int getTopicIdInt() {
            // Integer.parseInt throws NumberFormatException for null or non-numeric text. So "42"
            // gives 42, while "abc" or null prints the stack trace and gives 0, which means 0 also
            // stands for a missing or bad value.
            try {
                return Integer.parseInt(TopicID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public int getCommentInt(){
            try {
                return Integer.parseInt(CommentID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public int getTypeInt(){
            try {
                return Integer.parseInt(ArticleType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public void setCommentID(String CommentID) {
            this.CommentID = CommentID;
        }
    }
}
