/*
 * Read-only mirror of the face-sticker layout JSON: Gson fills the private fields by reflection,
 * with no setters or constructors, and the getters hand them out. A layout holds one structure,
 * which holds the photo rectangle and a list of stickers; each sticker adds a face transform and a
 * template to its own rectangle. Since Gson matches field names to JSON keys, renaming a field
 * silently leaves it at null, 0 or false.
 */
package com.dorbeza.model.facepp;

import java.util.List;

/**
 * A face-sticker layout as the getFeelingFaceLayout cloud function returns it (parsed with Gson):
 * the background height, where the user's photo goes, and each sticker with the template image
 * and how the face is fitted into it.
 */
public class FeelingFaceTempletBean {

    private LayoutBean layout;

    public LayoutBean getLayout() {
        return layout;
    }

    public static class LayoutBean {
        private String objectId;
        /** The face image that goes into every sticker. */
        private String faceUrl;
        private LayoutStructureBean layoutStructure;

        public String getObjectId() {
            return objectId;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public LayoutStructureBean getLayoutStructure() {
            return layoutStructure;
        }

        public static class LayoutStructureBean {
            /**
             * Capital H, matching its JSON key and kept apart from the lower-case h of PhotoBean;
             * it is the background height.
             */
            private int H;
            private PhotoBean photo;
            /**
             * Null, not empty, when the JSON has no stickers key.
             */
            private List<StickersBean> stickers;

            public int getH() {
                return H;
            }

            public PhotoBean getPhoto() {
                return photo;
            }

            public List<StickersBean> getStickers() {
                return stickers;
            }

            /** A rectangle of the layout, in pixels. */
            public static class PhotoBean {
                private int w;
                private int h;
                private int x;
                private int y;

                public int getW() {
                    return w;
                }

                public int getH() {
                    return h;
                }

                public int getX() {
                    return x;
                }

                public int getY() {
                    return y;
                }
            }

            /**
             * Extends PhotoBean so each sticker's w, h, x and y live on the same object; Gson also
             * fills inherited fields.
             */
            public static class StickersBean extends PhotoBean {
                private FaceBean face;
                private TempletBean templet;

                public FaceBean getFace() {
                    return face;
                }

                public TempletBean getTemplet() {
                    return templet;
                }

                /** How the face image is turned and scaled; the angle is in radians. */
                public static class FaceBean {
                    /**
                     * Tells whether the face image is mirrored left to right.
                     */
                    private boolean needFlipHorizontal;
                    /**
                     * A scale applied to the face image, as a double: 0.5 would take a 200 px face
                     * to 100 px.
                     */
                    private double resize;
                    /**
                     * Radians, so an API that takes degrees needs Math.toDegrees first: 1.5708
                     * becomes about 90.
                     */
                    private double angle;
                    /**
                     * A left-eye point kept with the face transform, separate from the leftEye of
                     * FaceStructureBean.
                     */
                    private PointBean leftEye;

                    public boolean isNeedFlipHorizontal() {
                        return needFlipHorizontal;
                    }

                    public double getResize() {
                        return resize;
                    }

                    public double getAngle() {
                        return angle;
                    }

                    public PointBean getLeftEye() {
                        return leftEye;
                    }
                }

                public static class TempletBean {
                    private String objectId;
                    private FaceStructureBean faceStructure;

                    public String getObjectId() {
                        return objectId;
                    }

                    public FaceStructureBean getFaceStructure() {
                        return faceStructure;
                    }
                }

                /** The sticker image and where the face's left eye goes in it. */
                public static class FaceStructureBean {
                    private String photoUrl;
                    private PointBean leftEye;

                    public String getPhotoUrl() {
                        return photoUrl;
                    }

                    public PointBean getLeftEye() {
                        return leftEye;
                    }
                }

                /**
                 * Coordinates are doubles, unlike the int rectangles of PhotoBean, so fractional
                 * pixel positions survive parsing.
                 */
                public static class PointBean {
                    private double x;
                    private double y;

                    public double getX() {
                        return x;
                    }

                    public double getY() {
                        return y;
                    }
                }
            }
        }
    }
}
